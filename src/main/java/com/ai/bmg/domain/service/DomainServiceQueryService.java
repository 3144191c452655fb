/*
 * Read-side service for domain services: the methods query DomainServiceRepository or
 * DomainRepositoryCustom and return the results either as DomainService entities or as maps built
 * from raw Object[] rows. The finders that wrap a result in Optional.ofNullable return null, not a
 * list, when the repository yields null. The row-to-map methods read columns by position, so their
 * keys depend on the column order of the matching repository query, and they store "" for any null
 * column. The two ...ToRedis list methods first look up the domain with code "BAO" through
 * DomainQueryService and use its id to choose between the filtered and unfiltered query.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.model.DomainService;
import com.ai.bmg.domain.repository.DomainRepositoryCustom;
import com.ai.bmg.domain.repository.DomainServiceRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class DomainServiceQueryService {

    /**
     * Source of the derived finders and counts, and of the positional row queries that the methods
     * below turn into maps.
     */
    @Autowired
    private DomainServiceRepository domainServiceRepository;
    /**
     * Custom repository behind the map-returning searches, the used-domain count and the
     * domain-name lookup.
     */
    @Autowired
    private DomainRepositoryCustom domainRepositoryCustom;

    /**
     * Used only to find the domain with code "BAO" before the two ...ToRedis list queries.
     */
    @Autowired
    private DomainQueryService domainQueryService;

    public List<DomainService> findByName(String name) throws Exception {

        // Optional.ofNullable followed by isPresent/get returns the repository list unchanged,
        // including an empty list, and turns a null result into null; the same pattern recurs in
        // the finders below.
        Optional<List<DomainService>> result = Optional.ofNullable(domainServiceRepository.findByName(name));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<DomainService> findByDomainId(Long id) throws Exception {

        Optional<List<DomainService>> result = Optional.ofNullable(domainServiceRepository.findByDomainId(id));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<DomainService> findByDomainClassInterfaceId(Long classInterfaceId) throws Exception {

        Optional<List<DomainService>> result = Optional.ofNullable(domainServiceRepository.findByDomainClassInterfaceId(classInterfaceId));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<DomainService> findAll() throws Exception {
        // Copies the repository Iterable into a new ArrayList in iteration order, so callers get a
        // List they can index and modify.
        Iterable<DomainService> result = domainServiceRepository.findAll();
        List<DomainService> retList = new ArrayList<DomainService>();
        for (DomainService service : result) {
            retList.add(service);
        }
        return retList;
    }

    public List<DomainService> findByDataStatus(String dataStatus) throws Exception {

        Optional<List<DomainService>> result = Optional.ofNullable(domainServiceRepository.findByDataStatus(dataStatus));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<DomainService> findByCode(String code) throws Exception {
        Optional<List<DomainService>> result = Optional.ofNullable(domainServiceRepository.findByCode(code));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public DomainService findDomainService(Long domainServiceId) throws Exception {

        // findById already returns an Optional; an unknown id yields null here rather than an
        // exception.
        Optional<DomainService> domainService = domainServiceRepository.findById(domainServiceId);
        if (domainService.isPresent()) {
            return domainService.get();
        }

        return null;
    }

    public List<DomainService> findByDomainServiceIdIsIn(List<Long> ids) throws Exception {
        Optional<List<DomainService>> result = Optional.ofNullable(domainServiceRepository.findByDomainServiceIdIsIn(ids));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    /**
     * Arguments pass through unchanged, so callers must add any % wildcards themselves. The two
     * findBy...CodeNotLikeAndCodeLikeAndNameLike... methods below add them to their own arguments.
     */
    public List<DomainService> findDomainServiceByCodeLikeAndNameLike(String code, String name) throws Exception {
        return domainServiceRepository.findByCodeLikeAndNameLike(code, name);
    }

    public List<DomainService> findDomainServiceByCodeLikeAndNameLikeAndDomainIdIs(String code, String name, Long domainId) throws Exception {
        // As in the method above, code and name reach the LIKE query as given (for example "ABC%"
        // for codes starting with ABC), while domainId must match exactly.
        return domainServiceRepository.findByCodeLikeAndNameLikeAndDomainIdIs(code, name, domainId);
    }

    public List<DomainService> findByCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc(String csfCode, String code,
                                                                                          String name) throws Exception {
        // Each argument is wrapped as %value% so it can match anywhere: csfCode "X" gives NOT LIKE
        // "%X%", which drops every code containing X, while code "AB" keeps codes containing AB. A
        // null argument becomes the text "%null%" through string concatenation, and results come
        // newest doneDate first.
        return domainServiceRepository.findByCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc("%" + csfCode + "%", "%" + code + "%",
                "%" + name + "%");
    }

    public List<DomainService> findByDomainIdAndCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc(Long domainId, String csfCode,
                                                                                                     String code, String name) throws Exception {
        // Same wrapping as the method above, with the result also limited to one domainId.
        return domainServiceRepository.findByDomainIdAndCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc(domainId, "%" + csfCode + "%",
                "%" + code + "%", "%" + name + "%");
    }

    public List<Map> findESBDomainServiceByConditionWithoutBAO(Long domainId, String domainServiceCode, String esbCode, String esbName) throws Exception {
        // Arguments reach the custom query unchanged, and each row comes back as a Map.
        return domainRepositoryCustom.queryDomainServiceByConditionWithoutBAO(domainId, domainServiceCode, esbCode, esbName);
    }

    public List<DomainService> findByDomainServiceCodeIsIn(List<String> codes) throws Exception {
        // Matches codes exactly, unlike the LIKE finders above.
        Optional<List<DomainService>> result = Optional.ofNullable(domainServiceRepository.findByCodeIsIn(codes));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<DomainService> findAllDomainService() throws Exception {
        Iterable<DomainService> all = domainServiceRepository.findAll();
        List<DomainService> domainServices = new ArrayList<>();
        for (DomainService domainService : all) {
            domainServices.add(domainService);
        }
        return domainServices;
    }

    public List<Map> findByNameLikeAndDataStatus(String name, String code, String status,
                                                  String dataStatus) throws Exception {
        Optional<List<Map>> result = Optional
                .ofNullable(domainRepositoryCustom.findDomainServiceByNameLikeAndDataStatus(name, code, status, dataStatus));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public Long count() throws Exception {
        // count() comes from CrudRepository and is boxed into a Long.
        return domainServiceRepository.count();
    }

    public Long countByCreateDateBetween(Date start, Date end) throws Exception {
        // Both ends of the range go to a derived Between query, which in Spring Data JPA includes
        // both bounds.
        return domainServiceRepository.countByCreateDateBetween(start, end);
    }

    public Long findUsedDomains() throws Exception {
        return domainRepositoryCustom.findUsedDomains();
    }

    public List<Map> listUnRelatedDomainService(String name) throws Exception{
        return domainRepositoryCustom.listUnRelatedDomainService(name);
    }

    public Map findDomainServiceById(Long domainServiceId) throws Exception {
        // The repository returns an array of rows; only the first row, obj[0], is read, and it
        // must itself be an Object[] with at least 13 columns.
        Object[] obj = domainServiceRepository.findDomainServiceById(domainServiceId);
        // An empty map is returned when no row matches.
        Map map = new HashMap();
        if (obj != null && obj.length > 0) {
            Object[] arr = (Object[]) obj[0];
            // Ids are converted through their text, so a numeric column holding 42 becomes Long
            // 42; a null column stores "" instead, so each id key holds either a Long or a String.
            map.put("domainServiceId", arr[0] == null ? "" : Long.valueOf(String.valueOf(arr[0].toString())));
            map.put("code", arr[1] == null ? "" : String.valueOf(arr[1].toString()));
            map.put("name", arr[2] == null ? "" : String.valueOf(arr[2].toString()));
            map.put("source", arr[3] == null ? "" : String.valueOf(arr[3].toString()));
            map.put("description", arr[4] == null ? "" : String.valueOf(arr[4].toString()));
            map.put("domainId", arr[5] == null ? "" : Long.valueOf(String.valueOf(arr[5].toString())));
            map.put("domainClassInterfaceId", arr[6] == null ? "" : Long.valueOf(String.valueOf(arr[6].toString())));
            // Unlike the other id columns, this one is kept as a String.
            map.put("httpCallClassInterfaceId", arr[7] == null ? "" : (arr[7] == null ? "" : String.valueOf(arr[7].toString())));
            map.put("dataStatus", arr[8] == null ? "" : String.valueOf(arr[8].toString()));
            // The column is cast rather than converted, so it must hold a java.util.Date, which
            // includes the java.sql.Timestamp subclass.
            map.put("dataDate", arr[9] == null ? "" : (java.util.Date) arr[9]);
            map.put("tags", arr[10] == null ? "" : String.valueOf(arr[10].toString()));
            map.put("domainClassId", arr[11] == null ? "" : (arr[11] == null ? "" : Long.valueOf(String.valueOf(arr[11].toString()))));
            map.put("interfaceType", arr[12] == null ? "" : (arr[12] == null ? "" : String.valueOf(arr[12].toString())));
        }
        return map;
    }

    public List<Map> findExtensionListByDomainServiceId(Long domainServiceId) throws Exception {
        // Each row is an Object[] of ten columns; rows that are not arrays are skipped rather than
        // causing a failure.
        List<Object[]> list = domainServiceRepository.findExtensionListByDomainServiceId(domainServiceId);
        List<Map> retList = new ArrayList<>();
        // A null or empty result gives an empty list, never null.
        if(null != list && list.size() > 0){
            for (Object obj : list) {
                Map map = new HashMap();
                if(obj instanceof Object[]){
                    Object[] arr = (Object[]) obj;
                    map.put("type", arr[0] == null ? "" : String.valueOf(arr[0].toString()));
                    // Both ids become Longs through their text, or "" when the column is null.
                    map.put("extensionId", arr[1] == null ? "" : Long.valueOf(String.valueOf(arr[1].toString())));
                    map.put("code", arr[2] == null ? "" : String.valueOf(arr[2].toString()));
                    map.put("name", arr[3] == null ? "" : String.valueOf(arr[3].toString()));
                    map.put("description", arr[4] == null ? "" : String.valueOf(arr[4].toString()));
                    map.put("domainServiceId", arr[5] == null ? "" : Long.valueOf(String.valueOf(arr[5].toString())));
                    map.put("domainClassInterfaceId", arr[6] == null ? "" : Long.valueOf(String.valueOf(arr[6].toString())));
                    map.put("dataStatus", arr[7] == null ? "" : String.valueOf(arr[7].toString()));
                    // Cast to Date, as in findDomainServiceById.
                    map.put("dataDate", arr[8] == null ? "" : (arr[8] == null ? "" : (java.util.Date) arr[8]));
                    map.put("extenInterfaceCode", arr[9] == null ? "" : String.valueOf(arr[9].toString()));
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    public Map findVoidDomainServiceByCode(String domainServiceCode) throws Exception {
        // Same decoding as findDomainServiceById but with six columns: only the first row is used,
        // and no match gives an empty map.
        Object[] obj = domainServiceRepository.findVoidDomainServiceByCode(domainServiceCode);
        Map map = new HashMap();
        if (obj != null && obj.length > 0) {
            Object[] arr = (Object[]) obj[0];
            map.put("domainServiceId", arr[0] == null ? "" : Long.valueOf(String.valueOf(arr[0].toString())));
            map.put("code", arr[1] == null ? "" : String.valueOf(arr[1].toString()));
            map.put("name", arr[2] == null ? "" : String.valueOf(arr[2].toString()));
            map.put("domainId", arr[3] == null ? "" : Long.valueOf(String.valueOf(arr[3].toString())));
            map.put("domainClassInterfaceId", arr[4] == null ? "" : Long.valueOf(String.valueOf(arr[4].toString())));
            map.put("domainClassId", arr[5] == null ? "" : (arr[5] == null ? "" : Long.valueOf(String.valueOf(arr[5].toString()))));
        }
        return map;
    }

    public List<Map> findDomainNamesByDomainCodes(String domainCodes) throws Exception {
        return domainRepositoryCustom.getDomainNamesByDomainCodes(domainCodes);
    }

    public List<DomainService> findByDomainIds(List<Long> ids) throws Exception {
        Optional<List<DomainService>> result = Optional.ofNullable(domainServiceRepository.findByDomainIdIn(ids));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<Map> findEsbCodeByDomainServiceCode(String domainServiceCode) throws Exception {
        // Each row pairs an ESB code (column 0) with the domain service code (column 1); non-array
        // rows are dropped, and no rows give an empty list.
        List<Object[]> list = domainServiceRepository.findEsbCodeByDomainServiceCode(domainServiceCode);
        List<Map> retList = new ArrayList<>();
        if(null != list && list.size() > 0){
            for (Object obj : list) {
                Map map = new HashMap();
                if(obj instanceof Object[]){
                    Object[] arr = (Object[]) obj;
                    map.put("esbCode", arr[0] == null ? "" : String.valueOf(arr[0].toString()));
                    map.put("domainServiceCode", arr[1] == null ? "" : String.valueOf(arr[1].toString()));
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    /**
     *@desc: 抽取服务信息，以服务编码为键；存在BAO域时按该域的domainId查询
     **/
    public List<Map> findAllDomainServiceInfoToRedis() throws Exception {
        // 0 means no BAO domain was found. The domainId > 0 check below treats any id not above 0
        // the same way.
        Long domainId = Long.valueOf(0);
        // The fixed code "BAO" selects the domain whose id picks the filtered query.
        Domain domain = domainQueryService.findByCode("BAO");
        if (domain != null) {
            domainId = domain.getDomainId();
        }
        List<Object[]> list = new ArrayList<>();
        if (domainId > 0) {
            list = domainServiceRepository.findAllDomainServiceInfoToRedis(domainId);
        } else {
            list = domainServiceRepository.findAllDomainServiceInfoToRedis();
        }
        List<Map> retList = new ArrayList<>();
        if(null != list && list.size() > 0){
            for (Object obj : list) {
                // Each row becomes its own single-entry map keyed by the service code in column 0,
                // so two rows with the same code stay as two list entries and neither overwrites
                // the other.
                Map<String, Map> retMap = new HashMap();
                if(obj instanceof Object[]){
                    Object[] arr = (Object[]) obj;
                    Map domainServiceInfo = new HashMap();
                    // Columns 1 to 6 and column 10 are read while columns 7 to 9 are not copied,
                    // so each row must have at least 11 columns.
                    domainServiceInfo.put("interfaceType", arr[1] == null ? "" : String.valueOf(arr[1].toString()));
                    domainServiceInfo.put("httpIpPort", arr[2] == null ? "" : String.valueOf(arr[2].toString()));
                    domainServiceInfo.put("customServClassName", arr[3] == null ? "" : String.valueOf(arr[3].toString()));
                    domainServiceInfo.put("methodMapPath", arr[4] == null ? "" : String.valueOf(arr[4].toString()));
                    domainServiceInfo.put("restType", arr[5] == null ? "" : String.valueOf(arr[5].toString()));
                    domainServiceInfo.put("methodParameters", arr[6] == null ? "" : String.valueOf(arr[6].toString()));
                    domainServiceInfo.put("controllerMapPath", arr[10] == null ? "" : String.valueOf(arr[10].toString()));
                    // A null code becomes the key "".
                    retMap.put(arr[0] == null ? "" : String.valueOf(arr[0].toString()), domainServiceInfo);
                    retList.add(retMap);
                }
            }
        }

        return retList;
    }

    /**
     *@desc: 抽取ESB服务信息；存在BAO域时按该域的domainId查询
     **/
    public List<Map> findAllEsbServiceInfoToRedis() throws Exception {
        // Same BAO lookup and choice of query as findAllDomainServiceInfoToRedis.
        Long domainId = Long.valueOf(0);
        Domain domain = domainQueryService.findByCode("BAO");
        if (domain != null) {
            domainId = domain.getDomainId();
        }
        List<Object[]> list = new ArrayList<>();
        if (domainId > 0) {
            list = domainServiceRepository.findAllEsbServiceInfoToRedis(domainId);
        } else {
            list = domainServiceRepository.findAllEsbServiceInfoToRedis();
        }
        List<Map> retList = new ArrayList<>();
        if(null != list && list.size() > 0){
            for (Object obj : list) {
                // Unlike the method above, each row becomes a flat map with the service code
                // stored under domainServiceCode.
                Map map = new HashMap();
                if(obj instanceof Object[]){
                    Object[] arr = (Object[]) obj;
                    map.put("domainServiceCode", arr[0] == null ? "" : String.valueOf(arr[0].toString()));
                    map.put("interfaceType", arr[1] == null ? "" : String.valueOf(arr[1].toString()));
                    map.put("customServClassName", arr[2] == null ? "" : String.valueOf(arr[2].toString()));
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    public List<Map> findEsbCodeByDomainServiceCodeIn(List<String> domainServiceCodes) throws Exception {
        // Same row decoding as findEsbCodeByDomainServiceCode, but for several codes in one query.
        List<Object[]> list = domainServiceRepository.findEsbCodeByDomainServiceCodeIn(domainServiceCodes);
        List<Map> retList = new ArrayList<>();
        if(null != list && list.size() > 0){
            for (Object obj : list) {
                Map map = new HashMap();
                if(obj instanceof Object[]){
                    Object[] arr = (Object[]) obj;
                    map.put("esbCode", arr[0] == null ? "" : String.valueOf(arr[0].toString()));
                    map.put("domainServiceCode", arr[1] == null ? "" : String.valueOf(arr[1].toString()));
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    /**
     *@desc: 获取所属某域下的服务个数
     *@param: like关键字查询 eg：LFW_%来匹配 LFW_QD_QP12等关键字
     **/
    public Long findByDomainCode(String domainCode) throws Exception {
        // "_%" is appended to the code, and in SQL LIKE the _ matches any single character: "LFW"
        // becomes "LFW_%", which matches LFW_QD_QP12 and any other value of at least four
        // characters that starts with LFW.
        return domainServiceRepository.findByDomainCode(domainCode + "_%");
    }

    public Object[] findOneDomainServiceInfoToRedis(Long domainServiceId) throws Exception {
        // The row is returned undecoded, so the caller must know the query's column order.
        return domainServiceRepository.findOneDomainServiceInfoToRedis(domainServiceId);
    }

}
