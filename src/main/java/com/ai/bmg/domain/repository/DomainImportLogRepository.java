/*
 * Spring Data derives the one query from its name: an equal status and a domain id found in the
 * given list.
 */
package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.DomainImportLog;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DomainImportLogRepository extends JpaRepository<DomainImportLog, Long> {

    List<DomainImportLog> findByDataStatusAndDomainIdIsIn(String dataStatus, List<Long> domainIds);
}
