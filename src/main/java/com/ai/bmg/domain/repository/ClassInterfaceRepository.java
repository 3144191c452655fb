/*
 * Spring Data derives each query from its method name. The list finders return an empty list on no
 * match, and deleteByDomainClassId needs a running transaction.
 */
package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.ClassInterface;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ClassInterfaceRepository extends JpaRepository<ClassInterface, Long> {

    List<ClassInterface> findByCode(String code);

    List<ClassInterface> findByDomainClassId(Long domainClassId);

    List<ClassInterface> findByDomainClassInterfaceIdIsIn(List<Long> domainClassInterfaceIds);

    void deleteByDomainClassId(Long domainClassId);
}
