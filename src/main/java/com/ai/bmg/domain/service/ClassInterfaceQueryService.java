/*
 * Read-only lookups of ClassInterface records through ClassInterfaceRepository: by code, by owning
 * domain class id, by a list of interface ids, or by a single id. Each method returns the
 * repository's result as it is. When nothing comes back it returns null rather than throwing, so
 * callers must null-check.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.ClassInterface;
import com.ai.bmg.domain.repository.ClassInterfaceRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClassInterfaceQueryService {
    @Autowired
    private ClassInterfaceRepository classInterfaceRepository;

    /**
     * Optional.ofNullable only turns a null repository list into a null return. An empty list is
     * passed through as empty.
     */
    public List<ClassInterface> findByCode(String code) throws Exception {
        Optional<List<ClassInterface>> result = Optional.ofNullable(classInterfaceRepository.findByCode(code));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<ClassInterface> findByDomainClassId(Long domainClassId) throws Exception {
        Optional<List<ClassInterface>> result = Optional.ofNullable(classInterfaceRepository.findByDomainClassId(domainClassId));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<ClassInterface> findByIdList(List<Long> ids) throws Exception {
        Optional<List<ClassInterface>> result = Optional.ofNullable(classInterfaceRepository.findByDomainClassInterfaceIdIsIn(ids));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public ClassInterface findById(Long id) throws Exception {
        Optional<ClassInterface> result = classInterfaceRepository.findById(id);
        // The repository's findById yields an Optional, which is unwrapped to null when empty. The
        // extra null test guards the Optional reference itself.
        if (null != result && result.isPresent()) {
            return result.get();
        }
        return null;
    }
}
