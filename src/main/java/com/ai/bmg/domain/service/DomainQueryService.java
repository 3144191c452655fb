/*
 * Read-only queries over domains and related records, built from derived queries on
 * DomainRepository and hand-written ones on DomainRepositoryCustom. The Optional-based methods
 * pass results through and return null when the repository does. The basic-info methods instead
 * turn arrays of raw rows into lists or maps, converting numeric id columns from BigDecimal to
 * long, and return a non-null collection.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.model.Extension;
import com.ai.bmg.domain.repository.DomainRepository;
import com.ai.bmg.domain.repository.DomainRepositoryCustom;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class DomainQueryService {

    @Autowired
    private DomainRepository domainRepository;
    @Autowired
    private DomainRepositoryCustom domainRepositoryCustom;

    public List<Domain> findByDataStatus(String dataStatus) throws Exception {
        Optional<List<Domain>> result = Optional.ofNullable(domainRepository.findByDataStatus(dataStatus));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<Map> findByDataStatusAndDomainId(Long domainId, String dataStatus) throws Exception {
        // The custom repository takes the status first, so the two arguments are passed in the
        // opposite order from this method's signature.
        Optional<List<Map>> result = Optional.ofNullable(domainRepositoryCustom.findByDataStatusAndDomainId(dataStatus, domainId));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public Domain findByCode(String code) throws Exception {
        Optional<Domain> result = Optional.ofNullable(domainRepository.findByCode(code));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<Domain> findByDataStatusAndDomainIdIsIn(String dataStatus, List<Long> ids) throws Exception {
        Optional<List<Domain>> result = Optional.ofNullable(domainRepository.findByDataStatusAndDomainIdIsIn(dataStatus, ids));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    /**
     * 根据领域服务Ids查询包含领域服务的领域编码
     *
     * @param domainServiceIds
     * @return
     * @throws Exception
     */
    public List<String> findDomainCodesByServiceIdsIn(List<Long> domainServiceIds) throws Exception {
        Optional<List<String>> result = Optional.ofNullable(domainRepositoryCustom.findDomainCodesByServiceIdsIn(domainServiceIds));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    /**
     * 查询对应领域下的所有领域扩展信息
     *
     * @param domainId
     * @return
     * @throws Exception
     */
    public List<Extension> findExtensionsByDomainId(Long domainId) throws Exception {
        Optional<List<Extension>> result = Optional.ofNullable(domainRepositoryCustom.findExtensionsByDomainId(domainId));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public Domain findDomain(Long domainId) throws Exception {
        // This findById returns an Optional, which is unwrapped to null when empty.
        Optional<Domain> domain = domainRepository.findById(domainId);
        if (domain.isPresent()) {
            return domain.get();
        }
        return null;
    }

    /**
     * The model type is fully qualified because DomainService in this package is the service class
     * of that name, which the simple name would resolve to.
     */
    public List<com.ai.bmg.domain.model.DomainService> findDomainServicesByServiceIdsIn(List<Long> serviceIds) throws Exception {
        Optional<List<com.ai.bmg.domain.model.DomainService>> result = Optional.ofNullable(domainRepositoryCustom.findDomainServicesByServiceIdsIn(serviceIds));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<Map> findDomainByNameLikeAndDataStatus(String name, String code, String status)
            throws Exception {
        Optional<List<Map>> domain = Optional.ofNullable(domainRepositoryCustom.findDomainByNameLikeAndDataStatus(name, code, status));
        if (domain.isPresent()) {
            return domain.get();
        }
        return null;
    }

    public List<Domain> findByDomainIdIn(List<Long> ids) throws Exception {
        // The status is fixed to "1", so only domains in that status among the given ids come
        // back. Ids with no matching row are simply absent from the result.
        Optional<List<Domain>> domain = Optional.ofNullable(domainRepository.findByDataStatusAndDomainIdIsIn("1", ids));
        if (domain.isPresent()) {
            return domain.get();
        }
        return null;
    }

    public List<Map> findDomainsByabilityId(Long abilityId) throws Exception {
        Optional<List<Map>> domain = Optional.ofNullable(domainRepositoryCustom.findDomainByAbilityId(abilityId));
        if (domain.isPresent()) {
            return domain.get();
        }
        return null;
    }

    public List<Domain> findByDataStatusOrderByDoneDateDesc(String dataStatus) throws Exception {
        Optional<List<Domain>> result = Optional
                .ofNullable(domainRepository.findByDataStatusOrderByDoneDateDesc(dataStatus));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    /**
     * 模糊，倒叙查询Domain
     *
     * @param dataStatus
     * @param code
     * @return
     * @throws Exception
     */
    public List<Domain> findByDataStatusAndCodeLikeOrderByDoneDateDesc(String dataStatus, String code) throws Exception {
        // Spring Data's Like keyword uses the argument as given, so any wildcards must already be
        // in code.
        Optional<List<Domain>> result = Optional
                .ofNullable(domainRepository.findByDataStatusAndCodeLikeOrderByDoneDateDesc(dataStatus, code));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<Map> findDomainBasicInfos() throws Exception {
        // Each element of the array is one row, itself an Object[] holding domain id, code and
        // interface type.
        Object[] datas = domainRepository.findDomainBasicInfos();

        List list = new ArrayList();

        // An empty array skips the loop and yields an empty list.
        if (datas.length > 0) {
            for (Object item : datas) {
                // The map is added before it is filled; because the list holds the reference,
                // entries put afterwards still appear in it.
                Map data = new HashMap();
                list.add(data);
                Object[] arr = (Object[]) item;
                // The id column arrives as BigDecimal and is narrowed to long, so a value of 12
                // becomes 12L.
                data.put("domainId", ((BigDecimal) arr[0]).longValue());
                data.put("code", arr[1]);
                if (null == arr[2]) {
                    data.put("interFaceType", null);
                } else {
                    // Maps the type code by its string form: "0" to Default, "1" to Rest, "2" to
                    // Other, and any other value to Esb. A column holding 3 or "9" therefore both
                    // yield Esb.
                    data.put("interFaceType", "0".equals(arr[2].toString()) ? "Default" : ("1".equals(arr[2].toString()) ? "Rest" : ("2".equals(arr[2].toString()) ? "Other" : "Esb")));
                }
            }
        }

        return list;
    }

    public List<Map<String, Object>> findDomainClassBasicInfos() throws Exception {
        Object[] datas = domainRepository.findDomainClassBasicInfos();

        List list = new ArrayList();

        if (datas.length > 0) {
            for (Object item : datas) {
                Map data = new HashMap<String, Object>();
                list.add(data);
                Object[] arr = (Object[]) item;
                // The parent domain id may be null and is then stored as a null entry.
                // domainClassId in column 1 is expected to be present, since it is converted
                // without a check.
                if (null == arr[0]) {
                    data.put("domainId", null);
                } else {
                    data.put("domainId", ((BigDecimal) arr[0]).longValue());
                }
                data.put("domainClassId", ((BigDecimal) arr[1]).longValue());
                data.put("code", arr[2]);
                // isInner is copied as the raw column value, with no conversion.
                data.put("isInner", arr[3]);
            }
        }

        return list;
    }

    /**
     * 查询所有领域类接口
     *
     * @return
     * @throws Exception
     */
    public List<Map<String, Object>> findDomainClassInterfaceBasicInfos() throws Exception {
        Object[] datas = domainRepository.findDomainClassInterfaceBasicInfos();

        List list = new ArrayList();

        if (datas.length > 0) {
            for (Object item : datas) {
                Map data = new HashMap<String, Object>();
                list.add(data);
                Object[] arr = (Object[]) item;
                // As in findDomainClassBasicInfos, only the parent id column may be null. Column 1
                // holds the interface id and is converted to long.
                if (null == arr[0]) {
                    data.put("domainClassId", null);
                } else {
                    data.put("domainClassId", ((BigDecimal) arr[0]).longValue());
                }
                data.put("domainClassInterfaceId", ((BigDecimal) arr[1]).longValue());
                data.put("code", arr[2]);
                data.put("name", arr[3]);
            }
        }

        return list;
    }

    /**
     * type selects which column becomes the value: "groupId" maps column 0 to column 1,
     * "jarPkgName" maps column 0 to column 2, and any other type yields an empty map.
     */
    public Map<String, String> findDomainInfoOfDomainServiceId(List<Long> domainIds, String type) throws Exception {
        Object[] datas = domainRepository.findDomainInfoOfDomainServiceId(domainIds);

        Map<String, String> data = new HashMap<>();

        if (datas.length > 0) {
            for (Object obj : datas) {
                Object[] arr = (Object[]) obj;
                if ("groupId".equals(type)) {
                    // Rows with the same column-0 key overwrite earlier ones. For rows (1, "a")
                    // and (1, "b"), the map ends with "1" mapped to "b".
                    data.put(arr[0].toString(), arr[1].toString());
                } else if ("jarPkgName".equals(type)) {
                    data.put(arr[0].toString(), arr[2].toString());
                }
            }
        }

        return data;
    }
}
