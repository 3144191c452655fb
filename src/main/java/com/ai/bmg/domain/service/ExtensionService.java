package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.Extension;
import com.ai.bmg.domain.repository.DomainRepositoryCustom;
import com.ai.bmg.domain.repository.EnumValueRepository;
import com.ai.bmg.domain.repository.ExtensionRepository;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The class-level transaction also covers the derived deleteBy repository methods, which Spring
 * Data JPA only runs inside a transaction.
 */
@Service
@Transactional
public class ExtensionService {
	
	@Autowired
	private ExtensionRepository extensionRepository;
	@Autowired
	private EnumValueRepository enumValueRepository;
	@Autowired
	private DomainRepositoryCustom domainRepositoryCustom;
	
	/**
	* @Description : 保存扩展点
	* @return
	* @throws Exception
	*/
	public Long saveExtension(Extension extension) throws Exception {
		// The id is read from the entity returned by save, which for a new extension carries the
		// id assigned on insert.
		Extension retExtension = extensionRepository.save(extension);
		if (null != retExtension) {
			return retExtension.getExtensionId();
		}
		return null;
	}
	
	/**
	* @Description : 批量保存扩展点
	* @throws Exception
	*/
	public void saveBatchExtension(List<Extension> extensions) throws Exception {
		// The whole batch is saved in one transaction, so a runtime exception on any entity rolls
		// back every entity in the list.
		extensionRepository.saveAll(extensions);
	}
	
	
	/**
	* @Description : 根据领域服务id删除扩展点
	* @param domainServiceId 领域服务id
	* @throws Exception
	*/
	public void deleteByDomainServiceId(Long domainServiceId) throws Exception{
		extensionRepository.deleteByDomainServiceId(domainServiceId);
	}


	/**
	* @Description : 根据领域类接口id删除扩展点
	* @param classInterfaceId 领域类接口id
	* @throws Exception
	*/
	public void deleteByClassInterfaceId(Long classInterfaceId) throws Exception{
		extensionRepository.deleteByDomainClassInterfaceId(classInterfaceId);
	}

	/**
	* @Description : 根据扩展点id删除对应的扩展点
	* @param extensionId
	* @throws Exception
	*/
	public void deleteById(Long extensionId) throws Exception{
		extensionRepository.deleteById(extensionId);
	}
	/**
	* @Description : 根据扩展点枚举值id删除对应的扩展点枚举值
	* @param enumValueId
	* @throws Exception
	*/
	public void deleteByEnumValueId(Long enumValueId) throws Exception{
		enumValueRepository.deleteById(enumValueId);
	}
	
	/**
	 * 
	* @Description : 根据扩展点id删除对应的扩展点枚举
	* @param extensionId
	* @throws Exception
	 */
	public void deleteByExtensionId(Long extensionId) throws Exception{
		// This removes enum values through the derived repository query.
		// deleteEnumValueByExtensionId does the same through the custom repository, and both are
		// keyed by extension id.
		enumValueRepository.deleteByExtensionId(extensionId);
	}
	
	/**
	 * 
	 * @Description : 根据扩展点id删除对应的扩展点枚举值
	 * @param extensionId
	 * @throws Exception
	 */
	public void deleteEnumValueByExtensionId(Long extensionId) throws Exception{
		domainRepositoryCustom.deleteEnumValueByExtensionId(extensionId);
	}
	
	/**
	 * 
	 * @Description : 根据领域服务id删除对应的扩展点
	 * @param domainServiceId
	 * @throws Exception
	 */
	public void deleteExtensionByDomainServiceId(Long domainServiceId) throws Exception{
		// This goes through the custom repository, while deleteByDomainServiceId uses the derived
		// repository query for the same key.
		domainRepositoryCustom.deleteExtensionByDomainServiceId(domainServiceId);
	}
	
}
