/*
 * Write side for domain classes: saves one or a batch, deletes by id or by domain id, and offers
 * domain-wide deletes of classes, enum values, extensions, domain services and class interfaces
 * through DomainRepositoryCustom. The class-level @Transactional runs each public call in a
 * transaction. Callers that need several of these domain-wide deletes to succeed or fail together
 * must call them from within one enclosing transaction.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.DomainClass;
import com.ai.bmg.domain.repository.DomainClassRepository;
import com.ai.bmg.domain.repository.DomainRepositoryCustom;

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
public class DomainClassService {

    @Autowired
    private DomainClassRepository domainClassRepository;

    @Autowired
    private DomainRepositoryCustom domainRepositoryCustom;

    @Autowired
    private EntityManager entityManager;

    /**
     * The same single-use adapter as in ClassInterfaceService: iterator() returns the one wrapped
     * iterator each time, so saveAll must be its only consumer.
     */
    private class IterableImpl implements Iterable<DomainClass> {
        private Iterator<DomainClass> iterator;

        public IterableImpl(Iterator<DomainClass> iterator) {
            this.iterator = iterator;
        }

        public Iterator<DomainClass> iterator() {
            return iterator;
        }

        @Override
        public void forEach(Consumer<? super DomainClass> action) {

        }

        @Override
        public Spliterator<DomainClass> spliterator() {
            return null;
        }
    }

    /**
     * Returns the id of the entity that save hands back, and null only if save returns null.
     */
    public Long saveDomainClass(DomainClass domainClass) throws Exception {
        DomainClass savedDomainClass = domainClassRepository.save(domainClass);
        if (null != savedDomainClass)
            return savedDomainClass.getDomainClassId();
        return null;
    }

    public void deleteById(Long domainClassId) throws Exception {
        domainClassRepository.deleteById(domainClassId);
    }

    /**
     * Uses the derived repository delete, whereas deleteDomainClassByDomainId routes deletion by
     * domain id through DomainRepositoryCustom.
     */
    public void deleteByDomainId(Long domainId) throws Exception {
        domainClassRepository.deleteByDomainId(domainId);
    }

    /**
     * Returns the entities saveAll hands back in place of the caller's list. These may be
     * different instances from the ones passed in.
     */
    public List<DomainClass> saveBatchDomainClass(List<DomainClass> domainClassList) throws Exception {
        Iterable<DomainClass> iterable = new IterableImpl(domainClassList.iterator());
        return domainClassRepository.saveAll(iterable);
    }

    /**
     * 删除域类
     *
     * @param domainId
     * @throws Exception
     */
    public void deleteDomainClassByDomainId(Long domainId) throws Exception {
        domainRepositoryCustom.deleteDomainClassByDomainId(domainId);
    }

    /**
     * 删除类型
     *
     * @param domainId
     * @throws Exception
     */
    public void deleteEnumValuesByDomainId(Long domainId) throws Exception {
        // Each domain-wide delete in this group is a single call into DomainRepositoryCustom, with
        // the domain id passed unchanged and no checks made here.
        domainRepositoryCustom.deleteEnumValuesByDomainId(domainId);
    }

    /**
     * 删除扩展
     *
     * @param domainId
     * @throws Exception
     */
    public void deleteExtensionByDomainId(Long domainId) throws Exception {
        domainRepositoryCustom.deleteExtensionByDomainId(domainId);
    }

    /**
     * 删除域服务
     *
     * @param domainId
     * @throws Exception
     */
    public void deleteDomainServicesByDomainId(Long domainId) throws Exception {
        domainRepositoryCustom.deleteDomainServicesByDomainId(domainId);
    }

    /**
     * 删除域类接口
     *
     * @param domainId
     * @throws Exception
     */
    public void deleteClassInterfacesByDomainId(Long domainId) throws Exception {
        domainRepositoryCustom.deleteClassInterfacesByDomainId(domainId);
    }
}
