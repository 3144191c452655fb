/*
 * Persists a DomainImportLog inside a transaction and returns the serviceImportLogId of the entity
 * that save hands back, or null if save returns null.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.DomainImportLog;
import com.ai.bmg.domain.repository.DomainImportLogRepository;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class DomainImportLogService {
	
	@Autowired
    private DomainImportLogRepository domainImportLogRepository;
	
	public Long saveDomainImportLog(DomainImportLog domainImportLog) throws Exception {
		DomainImportLog savedLog = domainImportLogRepository.save(domainImportLog);
		if(null != savedLog) {
			return savedLog.getServiceImportLogId();
		}
		return null;
	}
}
