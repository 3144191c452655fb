/*
 * Read-only queries over domain classes, combining derived lookups from DomainClassRepository with
 * hand-written queries in DomainRepositoryCustom. Most methods pass the repository result through,
 * return null when the repository returns null, and leave empty lists as they are.
 * findAllDomainClassInfoToRedis instead converts raw rows into maps of strings and always returns
 * a list, possibly empty.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.DomainClass;
import com.ai.bmg.domain.repository.DomainClassRepository;
import com.ai.bmg.domain.repository.DomainRepositoryCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DomainClassQueryService {

    @Autowired
    private DomainClassRepository domainClassRepository;

    @Autowired
    private DomainRepositoryCustom domainRepositoryCustom;

    public DomainClass findByCode(String code) throws Exception {
        Optional<DomainClass> result = Optional.ofNullable(domainClassRepository.findByCode(code));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<DomainClass> findByDomainId(Long domainId) throws Exception {
        Optional<List<DomainClass>> result = Optional.ofNullable(domainClassRepository.findByDomainId(domainId));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public DomainClass findById(Long id) throws Exception {
        // Uses findByDomainClassId, which yields the entity itself, so a missing id becomes a null
        // return rather than an empty Optional.
        Optional<DomainClass> result = Optional.ofNullable(domainClassRepository.findByDomainClassId(id));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<DomainClass> findByIdList(List<Long> ids) throws Exception {
        Optional<List<DomainClass>> result = Optional.ofNullable(domainClassRepository.findByDomainClassIdIsIn(ids));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public DomainClass findDomainClassByDomainClassIdAndDataStatus(Long domainClassId, String status)
            throws Exception {
        Optional<DomainClass> result = Optional
                .ofNullable(domainRepositoryCustom.findDomainClassByDomainClassIdAndDataStatus(domainClassId, status));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public Long findDomainClassIdByDomainClassInterfaceId(Long domainClassInterfaceId) throws Exception {
        // Unlike its neighbours, this method adds no Optional wrapping. The custom repository's
        // value, null included, is returned as is.
        return domainRepositoryCustom.findDomainClassIdByDomainClassInterfaceId(domainClassInterfaceId);
    }

    public List<String> findDomainClassCodeByDomainCodesAndExistExtension(List<String> domainCodes) throws Exception {
        Optional<List<String>> result = Optional.ofNullable(domainClassRepository.findDomainClassCodeByDomainCodesAndExistExtension(domainCodes));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public Map findDomainClassByHttpCallClassInterfaceId(Long httpCallClassInterfaceId) throws Exception {
        Optional<Map> result = Optional.ofNullable(domainRepositoryCustom.findDomainClassByHttpCallClassInterfaceId(httpCallClassInterfaceId));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<DomainClass> findAllActive() throws Exception {
        // Filters on data status "1". DomainQueryService.findByDomainIdIn and
        // DomainImportLogQueryService.findByDomainIdIn pass the same literal.
        Optional<List<DomainClass>> result = Optional.ofNullable(domainClassRepository.findByDataStatus("1"));
        if (result.isPresent()) {
            return result.get();
        }
        return null;
    }

    public List<Map> findAllDomainClassInfoToRedis() throws Exception {
    	// Each row is read as an Object[] with domain id, code and name in columns 0, 1 and 2.
    	List<Object[]> ret = domainClassRepository.findAllDomainClassInfoToRedis();
    	List<Map> retList = new ArrayList<>();
    	// A null or empty result skips the loop and yields an empty list, never null.
    	if (null != ret && ret.size() > 0) {
    		for (Object obj : ret) {
    			Map map = new HashMap<>();
    			// Elements that are not Object[] are skipped, so the output can be shorter than
    			// the row list.
    			if (obj instanceof Object[]) {
    				Object[] objects = (Object[]) obj;
    				// Null columns become empty strings and the rest go through toString. For
    				// example, a row (5, null, "Order") becomes domainId "5", code "" and name
    				// "Order". Duplicate rows produce duplicate maps.
    				map.put("domainId", objects[0] == null ? "" : objects[0].toString());
    				map.put("code", objects[1] == null ? "" : objects[1].toString());
    				map.put("name", objects[2] == null ? "" : objects[2].toString());
    				retList.add(map);
    			}
    		}
    	}
    	return retList;
    }
}
