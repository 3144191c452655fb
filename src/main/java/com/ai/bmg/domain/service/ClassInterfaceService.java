/*
 * Write side for ClassInterface records: saves one record or a batch, and deletes by id or by
 * owning domain class id, through ClassInterfaceRepository or DomainRepositoryCustom. The
 * class-level @Transactional runs each public call inside a transaction. A batch save or a delete
 * therefore commits or rolls back as a whole.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.ClassInterface;
import com.ai.bmg.domain.repository.ClassInterfaceRepository;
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
public class ClassInterfaceService {
    
    @Autowired
    private ClassInterfaceRepository classInterfaceRepository;
    
    @Autowired
    private DomainRepositoryCustom domainRepositoryCustom;
    
    @Autowired
    private EntityManager entityManager;
    
    /**
     * Adapter that lets a list's iterator be passed where saveAll expects an Iterable. iterator()
     * hands back the one wrapped iterator on every call, so the object can be walked only once.
     */
    private class IterableImpl implements Iterable<ClassInterface> {
        private Iterator<ClassInterface> iterator;
        
        public IterableImpl(Iterator<ClassInterface> iterator) {
            this.iterator = iterator;
        }
        
        @Override
        public Iterator<ClassInterface> iterator() {
            return iterator;
        }

        @Override
        public void forEach(Consumer<? super ClassInterface> action) {
            
        }

        @Override
        public Spliterator<ClassInterface> spliterator() {
            return null;
        }
    }
    
    public void saveBatchClassInterface(List<ClassInterface> classInterfaceList) throws Exception {
        // A fresh adapter is built per call from the caller's list, so each batch save walks its
        // own iterator.
        Iterable<ClassInterface> iterable = new IterableImpl(classInterfaceList.iterator());
        classInterfaceRepository.saveAll(iterable);
    }
    
    public void deleteByDomainClassId(Long domainClassId) throws Exception {
        classInterfaceRepository.deleteByDomainClassId(domainClassId);
    }
    
    public void deleteById(Long domainClassInterfaceId) throws Exception {
        classInterfaceRepository.deleteById(domainClassInterfaceId);
    }
    /**
     * Returns the domainClassInterfaceId of the entity that save hands back, which may be a
     * different instance from the argument. It returns null only if save returns null.
     */
    public Long saveClassInterface(ClassInterface classInterface) throws Exception {
        ClassInterface anInterface = classInterfaceRepository.save(classInterface);
        if(null != anInterface)
            return anInterface.getDomainClassInterfaceId();
        return null;
    }
    
    /**
     * Routes deletion by domain class id through DomainRepositoryCustom rather than through
     * ClassInterfaceRepository as deleteByDomainClassId does.
     */
    public void deleteClassInterfaceByClassId(Long domainClassId) throws Exception {
        domainRepositoryCustom.deleteClassInterfaceByClassId(domainClassId);
    }
}
