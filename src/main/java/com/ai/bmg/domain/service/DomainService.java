/*
 * Write side for domains and their domain services: creating and saving domains, saving batches,
 * adding a service to a domain and removing one. Methods that change a domain's services load the
 * Domain, change its getDomainServices() list in memory, and save the Domain again. They throw
 * BusinessObjectNotFoundException when the domain or service id is unknown. Because the class is
 * @Transactional, that load, change and save run in one transaction.
 */
package com.ai.bmg.domain.service;

import com.ai.abc.exception.BaseException;
import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.repository.DomainRepository;
import com.ai.bmg.domain.repository.DomainServiceRepository;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Spliterator;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class DomainService {

    @Autowired
    private DomainRepository domainRepository;

    @Autowired
    private DomainServiceRepository domainServiceRepository;


    @Autowired
    private EntityManager entityManager;


    /**
     * Single-use adapter: iterator() returns the one wrapped iterator, so the Iterable can be
     * walked once, by saveAll.
     */
    private class IterableImpl implements Iterable<Domain> {
        private Iterator<Domain> iterator;

        public IterableImpl(Iterator<Domain> iterator) {
            this.iterator = iterator;
        }

        public Iterator<Domain> iterator() {
            return iterator;
        }

        @Override
        public void forEach(Consumer<? super Domain> action) {

        }

        @Override
        public Spliterator<Domain> spliterator() {
            return null;
        }
    }

    public Domain queryDomainByConditon(String name) throws Exception {
        // Returns whatever findByName yields, with no null mapping.
        return domainRepository.findByName(name);
    }

    public Domain findDomainById(Long domainId) throws Exception {
        return domainRepository.findByDomainId(domainId);
    }

    public Domain saveDomain(Domain domain) throws Exception {
        return domainRepository.save(domain);
    }

    public void deleteByDomainId(Long domainId) throws Exception {
        domainRepository.deleteById(domainId);
    }

    public Long saveDomainService(com.ai.bmg.domain.model.DomainService domainService) throws Exception {
        com.ai.bmg.domain.model.DomainService service = domainServiceRepository.save(domainService);
        // Returns the id of the entity that save hands back.
        return service.getDomainServiceId();
    }

    public void addDomainService(Long domainId, com.ai.bmg.domain.model.DomainService domainService) throws Exception {
        Optional<Domain> mainObjOptional = domainRepository.findById(domainId);
        // The domain must exist first. Otherwise nothing is added and
        // BusinessObjectNotFoundException names the Domain class and the id.
        if (!mainObjOptional.isPresent()) {
            throw new BusinessObjectNotFoundException(Domain.class.getName(), String.valueOf(domainId));
        }
        Domain mainObj = mainObjOptional.get();
        // The service is appended to the loaded domain's list and the domain is saved;
        // domainServiceRepository is not called here.
        mainObj.getDomainServices().add(domainService);
        domainRepository.save(mainObj);
    }

    public Iterable<Domain> saveBatchDomain(List<Domain> domains) throws Exception {
        Iterable<Domain> iterable = new IterableImpl(domains.iterator());
        return domainRepository.saveAll(iterable);
    }

    /**
     * Builds a new Domain from name, code, version and description and returns the id of the
     * entity that save hands back.
     */
    public Long createDomain(String name, String code, String version, String description, String dirName, String srcName) throws BaseException {
        Domain domain = new Domain();
        domain.setName(name);
        domain.setCode(code);
        domain.setVersion(version);
        domain.setDescription(description);

        Domain retDomain = domainRepository.save(domain);
        return retDomain.getDomainId();
    }

    public void deleteDomain(Long domainId) throws Exception {
        domainRepository.deleteById(domainId);
    }


    public void deleteDomainService(Long domainId, Long domainServiceId) throws Exception {
        Optional<Domain> mainObjOptional = domainRepository.findById(domainId);
        if (!mainObjOptional.isPresent()) {
            throw new BusinessObjectNotFoundException(Domain.class.getName(), String.valueOf(domainId));
        }
        Domain mainObj = mainObjOptional.get();
        List<com.ai.bmg.domain.model.DomainService> domainServices = mainObj.getDomainServices();
        // When the domain's only service is the one being removed, the whole domain is deleted
        // instead. For example, services [7] with id 7 deletes the domain.
        if (domainServices.size() == 1 && domainServices.get(0).getDomainServiceId().equals(domainServiceId)) {
            domainRepository.deleteById(domainId);
            return;
        }
        // Otherwise the list is searched for the first matching id. For services [5, 7] and id 7,
        // index becomes 1 and that entry is removed before the domain is saved. An empty list, or
        // a single service with another id, reaches the not-found exception.
        int index = -1;
        for (int i = 0; i < domainServices.size(); i++) {
            com.ai.bmg.domain.model.DomainService domainService = domainServices.get(i);
            if (domainService.getDomainServiceId().equals(domainServiceId)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            throw new BusinessObjectNotFoundException(com.ai.bmg.domain.model.DomainService.class.getName(), String.valueOf(domainServiceId));
        }
        domainServices.remove(index);
        domainRepository.save(mainObj);
    }

    public void deleteDomainService(Long domainServiceId) throws Exception {
        // Deletes by service id alone through domainServiceRepository, with no check on which
        // domain holds it.
        domainServiceRepository.deleteById(domainServiceId);
    }
}
