package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.DomainClass;
import com.ai.bmg.domain.model.DomainService;
import com.ai.bmg.domain.model.Extension;

import java.util.List;
import java.util.Map;

/**
 * Queries over several tables of the registry. Domain maps carry domainId, code, name, version,
 * description and dataStatus; service maps carry domainServiceId, code, name, description,
 * domainId, dataStatus, esbCode and esbName. A parameter named Like matches anywhere in its column.
 */
public interface DomainRepositoryCustom {

    List<Map> findByDataStatusAndDomainId(String dataStatus, Long domainId);

    List<Map> findDomainByNameLikeAndDataStatus(String name, String code, String status);

    List<Map> findDomainByAbilityId(Long abilityId);

    /** Domains whose codes are in the comma-separated list. */
    List<Map> getDomainNamesByDomainCodes(String domainCodes);

    List<String> findDomainCodesByServiceIdsIn(List<Long> domainServiceIds);

    /** The number of domains that have at least one domain service. */
    Long findUsedDomains();

    List<DomainService> findDomainServicesByServiceIdsIn(List<Long> domainServiceIds);

    /** status is the data status of the service's domain, dataStatus the service's own. */
    List<Map> findDomainServiceByNameLikeAndDataStatus(String name, String code, String status, String dataStatus);

    /** Services bound to no class interface. */
    List<Map> listUnRelatedDomainService(String name);

    /** ESB services of the domain (of any domain when domainId is null), leaving out the domain coded BAO. */
    List<Map> queryDomainServiceByConditionWithoutBAO(Long domainId, String domainServiceCode, String esbCode, String esbName);

    DomainClass findDomainClassByDomainClassIdAndDataStatus(Long domainClassId, String dataStatus);

    Long findDomainClassIdByDomainClassInterfaceId(Long domainClassInterfaceId);

    /** domainClassId, domainId, code and name of the class that owns that interface, or null. */
    Map findDomainClassByHttpCallClassInterfaceId(Long httpCallClassInterfaceId);

    /** The extensions of the domain's services. */
    List<Extension> findExtensionsByDomainId(Long domainId);

    /** Every extension, with the method parameters of its service's class interface as serviceParamNames. */
    List<Extension> findAllExtensionsWithServiceParamNames();

    void deleteDomainClassByDomainId(Long domainId);

    void deleteClassInterfacesByDomainId(Long domainId);

    void deleteClassInterfaceByClassId(Long domainClassId);

    void deleteDomainServicesByDomainId(Long domainId);

    void deleteDomainServiceByDomainServiceId(Long domainServiceId);

    void deleteExtensionByDomainId(Long domainId);

    void deleteExtensionByDomainServiceId(Long domainServiceId);

    void deleteEnumValuesByDomainId(Long domainId);

    void deleteEnumValueByExtensionId(Long extensionId);
}
