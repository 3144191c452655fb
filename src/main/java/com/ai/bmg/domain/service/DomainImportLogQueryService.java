/*
 * Looks up import log records for a list of domain ids, restricted to data status "1". It returns
 * the repository's list, or null when the repository returns null.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.DomainImportLog;
import com.ai.bmg.domain.repository.DomainImportLogRepository;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class DomainImportLogQueryService {
	
	@Autowired
    private DomainImportLogRepository domainImportLogRepository;

	public List<DomainImportLog> findByDomainIdIn(List<Long> ids) throws Exception {
		// The status is fixed here and ids is used only as the IN list, so callers cannot ask for
		// other statuses.
		Optional<List<DomainImportLog>> domainImportLogs = Optional.ofNullable(domainImportLogRepository.findByDataStatusAndDomainIdIsIn("1", ids));
		if(domainImportLogs.isPresent()){
			return domainImportLogs.get();
		}
		return null;
	}
}
