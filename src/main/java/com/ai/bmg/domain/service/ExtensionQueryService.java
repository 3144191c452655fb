/*
 * Read-only lookups for extensions and their enum values, built on two Spring Data repositories
 * and two custom repositories. Most list methods wrap the repository result in Optional.ofNullable
 * and unwrap it again, so callers get exactly what the repository returned, null included. The two
 * map-building methods at the end instead turn raw Object[] query rows into maps with fixed string
 * keys, and they return an empty list rather than null when there are no rows. No state is shared
 * between calls beyond the injected repositories.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.EnumValue;
import com.ai.bmg.domain.model.Extension;
import com.ai.bmg.domain.repository.DomainRepositoryCustom;
import com.ai.bmg.domain.repository.EnumValueRepository;
import com.ai.bmg.domain.repository.ExtensionRepository;
import com.ai.bmg.domain.repository.ExtensionRepositoryCustom;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The class-level javax.transaction.Transactional makes each public method, when called through
 * the Spring proxy, run inside a transaction, so the lazy associations of returned entities can
 * load only within that call.
 */
@Service
@Transactional
public class ExtensionQueryService {

	/**
	 * Field-injected repositories: domainRepositoryCustom serves only
	 * findAllExtensionsWithServiceParamNames, and extensionRepositoryCustom serves only the two
	 * tenant count methods.
	 */
	@Autowired
	private ExtensionRepository extensionRepository;
	@Autowired
	private DomainRepositoryCustom domainRepositoryCustom;
	@Autowired
	private EnumValueRepository enumValueRepository;
	@Autowired
	private ExtensionRepositoryCustom extensionRepositoryCustom;
	
	/**
	* @Description : 根据扩展点id查询扩展点
	* @param extensionId  扩展点id
	* @return  查询到的扩展点
	* @throws Exception
	*/
	public Extension findExtension(Long extensionId) throws Exception {
		// findById yields an empty Optional for an unknown id, which is mapped to null, so callers
		// must null-check rather than catch an exception.
		Optional<Extension> extension = extensionRepository.findById(extensionId);
		if (extension.isPresent()) {
			return extension.get();
		}else {
			return null;
		}
	}
	
	/**
	 * @Description : 根据扩展点对应的领域类接口ID，查询扩展点
	 * @param domainClassInterfaceId
	 * @return
	 * @throws Exception
	 */
	public List<Extension> findByDomainClassInterfaceId(Long domainClassInterfaceId) throws Exception {
		// The Optional round trip changes nothing: a null from the repository comes back as null,
		// and a non-null list, even an empty one, is returned unchanged.
		Optional<List<Extension>> extension = Optional.ofNullable(extensionRepository.findByDomainClassInterfaceId(domainClassInterfaceId));
		if (extension.isPresent()) {
			return extension.get();
		}else {
			return null;
		}
	}
	
    public List<Extension> findByDataStatusAndCreateDateBetween(String dataStatus, Date startDate, Date endDate)throws Exception {
        Optional<List<Extension>> result = Optional.ofNullable(extensionRepository.findByDataStatusAndCreateDateBetween(dataStatus, startDate, endDate));
        if (result.isPresent()) {
            return result.get();
        }else {
            return null;
        }
    }
    
    /**
     * 查询所有扩展点信息同时获取其服务的入参形参信息
     * @return
     * @throws Exception
     */
    public List<Extension> findAllExtensionsWithServiceParamNames() throws Exception{
        Optional<List<Extension>> result =  Optional.ofNullable(domainRepositoryCustom.findAllExtensionsWithServiceParamNames());
        if(result.isPresent()) {
            return result.get();
            
        }else {
            return null;
        }
    }
    
    /**
     * 根据扩展点id集合查询扩展点信息
     * param ids
     * return Extension 一个包含扩展点信息的集合
     * throws Exception
     */
    public List<Extension> findByExtensionIdIn(List<Long> ids)throws Exception{
    	// An empty or null ids list is handed to the repository as is; no guard is applied here.
    	Optional<List<Extension>> result = Optional.ofNullable(extensionRepository.findByExtensionIdIn(ids));
    	if(result.isPresent()) {
    		return result.get();
    	}else {
    		return null;
    	}
    }
    
    /**
     * 根据状态查询扩展点信息
     * param dataStatus
     * return Extension 一个包含扩展点信息的集合
     * throws Exception
     */
    public List<Extension> findByDataStatus(String dataStatus)throws Exception{
    	Optional<List<Extension>> result = Optional.ofNullable(extensionRepository.findByDataStatus(dataStatus));
    	if(result.isPresent()) {
    		return result.get();
    	}else {
    		return null;
    	}
    }
    
    /**
     * 根据领域服务id查询扩展点信息
     * param domainServiceId
     * return Extension 一个包含扩展点信息的集合
     * throws Exception
     */
    public List<Extension> findByDomainServiceId(Long domainServiceId)throws Exception{
    	Optional<List<Extension>> result = Optional.ofNullable(extensionRepository.findByDomainServiceId(domainServiceId));
    	if(result.isPresent()) {
    		return result.get();
    	}else {
    		return null;
    	}
    }
    
    /**
     * 根据扩展点编码和领域服务id查询扩展点信息
     * param code
     * param domainServiceId
     * return Extension
     * throws Exception
     */
    public Extension findByCodeAndDomainServiceId(String code, Long domainServiceId)throws Exception{
    	// Returns the repository value directly, without the Optional step used elsewhere; a
    	// missing code and service pair yields whatever the repository returns for no match.
    	return extensionRepository.findByCodeAndDomainServiceId(code, domainServiceId);
    }
    
    /**
     * 根据枚举编码查询枚举值
     * param code
     * return EnumValue 一个包含枚举值信息的集合
     * throws Exception
     */
    public List<EnumValue> findByEnumCode(String code)throws Exception{
    	Optional<List<EnumValue>> result = Optional.ofNullable(enumValueRepository.findByCode(code));
    	if(result.isPresent()) {
    		return result.get();
    	}else {
    		return null;
    	}
    }
    
    /**
     * 根据枚举值id查询枚举值
     * param enumValueId
     * return EnumValue
     * throws Exception
     */
    public EnumValue findByEnumId(Long enumValueId)throws Exception{
    	Optional<EnumValue> enumValue =  enumValueRepository.findById(enumValueId);
    	if(enumValue.isPresent()) {
    		return enumValue.get();
    	}else {
    		return null;
    	}
    }

    /**
     * Unlike the neighbouring list methods, this passes the repository list straight through.
     */
    public List<Extension> findByCodesIn(List<String> codes) throws Exception {
        return extensionRepository.findByCodeIsIn(codes);
    }

    /**
     * Overload of findByDomainServiceId(Long); Java picks this one when the argument is a
     * List<Long>, and it matches any of the given service ids.
     */
    public List<Extension> findByDomainServiceId(List<Long> ids)throws Exception{
        Optional<List<Extension>> result = Optional.ofNullable(extensionRepository.findExtensionByDomainServiceIdIsIn(ids));
        if(result.isPresent()) {
            return result.get();
        }else {
            return null;
        }
    }

    /**
     * The repository's count is boxed into a Long and is never null.
     */
    public Long count() throws Exception {
        return extensionRepository.count();
    }
    
    /**
     * @Description :根据创建时间查询一段时间内的扩展点个数
     * @param start
     * @param end
     * @return
     * @throws Exception
     */
    public Long countByCreateDateBetween(Date start, Date end) throws Exception {
        // Both bounds are passed unchanged, so whether the ends are inclusive depends on the
        // derived query.
        return extensionRepository.countByCreateDateBetween(start, end);
    }
    
    /**
     * @Description :根据租户id集合和时间段查询扩展点个数
     * @param tenantIds
     * @param start
     * @param end
     * @return
     * @throws Exception
     */
    public Long getExtsionNumByTenantIds(String tenantIds, String start, String end) throws Exception {
    	// tenantIds is a single String and the dates are Strings, all forwarded unchanged, so
    	// their format is whatever the custom repository's query expects.
    	return extensionRepositoryCustom.findExtsionNumByTenantIds(tenantIds, start, end);
    }
        
    /**
     * @Description :根据租户id和时间段查询扩展点个数
     * @param tenantId
     * @param start
     * @param end
     * @return
     * @throws Exception
     */
    public Long getExtsionNumByTenantId(String tenantId, String start, String end) throws Exception {
    	return extensionRepositoryCustom.findExtsionNumByTenantId(tenantId, start, end);
    }
    
    /**
     * @Description : 根据扩展点id查询业务实体和实现类关系
     * @param extensionId
     * @return List<Map> bizId 业务实体Id
     *                   code: 业务实体编码
     *                   name: 业务实体名称
     *                   extImplId: 绑定关系id
     * @throws Exception
     */
    public List<Map> findBizExtImplByExtensionId(Long extensionId)throws Exception{
        // Each row is expected as [bizId, code, name, extImplId] in that column order.
        List<Object[]> list = extensionRepository.findBizExtImplByExtensionId(extensionId);
        List<Map> retList = new ArrayList<Map>();
        // A null or empty result skips the loop and returns the empty retList, so this method
        // never returns null.
        if (null != list && list.size()>0) {
            for (Object obj : list)  {
                Map map = new HashMap<>();
                // Rows that are not Object[] are skipped silently and add nothing to retList.
                if (obj instanceof Object[]) {
                    Object[] arr = ((Object[]) obj);
                    // Ids are parsed from their text form, so a numeric column of any type becomes
                    // a Long, and a null becomes "". Map values are therefore mixed Long or
                    // String. Example: row [5, "B01", "Order", 12] gives {bizId=5, code="B01",
                    // name="Order", extImplId=12} with Long ids. Non-numeric text would throw
                    // NumberFormatException.
                    map.put("bizId", arr[0]==null?"":Long.valueOf(String.valueOf(arr[0].toString())));
                    map.put("code", arr[1] == null?"":arr[1].toString());
                    map.put("name", arr[2] == null?"":arr[2].toString());
                    map.put("extImplId", arr[3]==null?"":Long.valueOf(String.valueOf(arr[3].toString())));
                    retList.add(map);
                }
            }
        }
        return retList;
    }
    
    /**
     * @Description :查询所有扩展点绑定的实现类信息
     * @return List<Map> type:扩展点类型,
     *                             extensionCode: 扩展点编码,
     *                             defaultImplClass：默认实现类名 ,
     *                             defaultImplMethodName：默认实现类方法,
     *                             defaultText,
     *                             parameters,
     *                             enumValueCode :枚举值,
     *                             isDefault :是否是默认实现,
     * @throws Exception
     */
    public List<Map> findAllExtensionInfoToRedis()throws Exception{
        // Each row is read by position: 0 type, 1 extension code, 2 default implementation class,
        // 3 its method name, 4 default text, 6 parameters, 7 enum value code, 8 default flag.
        List<Object[]> list = extensionRepository.findAllExtensionInfoToRedis();
        List<Map> retList = new ArrayList<Map>();
        if (null != list && list.size()>0) {
            for (Object obj : list)  {
                Map map = new HashMap<>();
                if (obj instanceof Object[]) {
                    Object[] arr = ((Object[]) obj);
                    // Every null column becomes "", so all values in these maps are Strings and a
                    // consumer cannot tell a null column from an empty one.
                    map.put("type", arr[0]==null?"":arr[0].toString());
                    map.put("extensionCode", arr[1]==null?"":arr[1].toString());
                    map.put("defaultImplClass", arr[2] == null?"":arr[2].toString());
                    map.put("defaultImplMethodName", arr[3] == null?"":arr[3].toString());
                    map.put("defaultText", arr[4]==null?"":arr[4].toString());
                    // Index 5 of each row is not copied into the map; parameters comes from index
                    // 6, so reordering the query's columns would shift these keys.
                    map.put("parameters", arr[6]==null?"":arr[6].toString());
                    map.put("enumValueCode", arr[7]==null?"":arr[7].toString());
                    map.put("isDefault", arr[8]==null?"":arr[8].toString());
                    retList.add(map);
                }
            }
        }
        return retList;
    }
    

}
