/*
 * Write-side service for DomainService rows: saves one or many entities through
 * DomainServiceRepository and deletes them by id or by domainClassInterfaceId, with one delete
 * going through DomainRepositoryCustom instead. Class-level @Transactional runs each public method
 * in a transaction when it is called through the Spring proxy.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.DomainService;
import com.ai.bmg.domain.repository.DomainRepositoryCustom;
import com.ai.bmg.domain.repository.DomainServiceRepository;

import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class DomainServiceService {

    @Autowired
    private DomainServiceRepository domainServiceRepository;
    @Autowired
    private DomainRepositoryCustom domainRepositoryCustom;

    @Autowired
    private EntityManager entityManager;

    /**
     * Wraps a single existing iterator, so iterator() returns the same object on every call and
     * the Iterable can be walked only once.
     */
    private class IterableImpl implements Iterable<DomainService> {

        private Iterator<DomainService> iterator;

        public IterableImpl(Iterator<DomainService> iterator) {
            this.iterator = iterator;
        }

        @Override
        public Iterator<DomainService> iterator() {
            return iterator;
        }

        @Override
        public void forEach(Consumer<? super DomainService> action) {

        }

        @Override
        public Spliterator<DomainService> spliterator() {
            return null;
        }

    }

    public Iterable<DomainService> saveBatchDomainService(List<DomainService> domainServices) throws Exception {
        Iterable<DomainService> iterable = new IterableImpl(domainServices.iterator());
        // saveAll returns the saved entities, and callers should use those in place of the inputs,
        // because a Spring Data save may return a different instance than the one passed in.
        return domainServiceRepository.saveAll(iterable);
    }

    public DomainService saveDomainService(DomainService domainService) throws Exception {
        return domainServiceRepository.save(domainService);
    }

    public void deleteById(Long domainServiceId) throws Exception {
        // Deletes through the standard repository; the next method deletes through the custom
        // repository instead.
        domainServiceRepository.deleteById(domainServiceId);
    }

    public void deleteDomainServiceByDomainServiceId(Long domainServiceId) throws Exception {
        domainRepositoryCustom.deleteDomainServiceByDomainServiceId(domainServiceId);
    }

    public void deleteByDomainClassInterfaceId(Long domainClassInterfaceId) throws Exception {
        // Removes every service row linked to the given class interface id.
        domainServiceRepository.deleteByDomainClassInterfaceId(domainClassInterfaceId);
    }
}
