/*
 * Spring Data repository for DomainClass that mixes derived finders with two native SQL queries.
 * The single-result finders return null on no match and fail when more than one row matches.
 */
package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.DomainClass;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DomainClassRepository extends JpaRepository<DomainClass, Long> {

    DomainClass findByCode(String code);

    DomainClass findByDomainClassId(Long domainClassId);

    List<DomainClass> findByDomainId(Long domainId);

    List<DomainClass> findByDomainClassIdIsIn(List<Long> domainClassIds);

    List<DomainClass> findByDataStatus(String dataStatus);

    void deleteByDomainId(Long domainId);

    /** Codes of the classes of those domains that have an extension on one of their interfaces. */
    @Query(value = "SELECT DISTINCT C.CODE FROM BMG_DOMAIN_CLASS C JOIN BMG_DOMAIN D ON D.DOMAIN_ID = C.DOMAIN_ID"
            + " JOIN BMG_DOMAIN_CLASS_INTERFACE I ON I.DOMAIN_CLASS_ID = C.DOMAIN_CLASS_ID"
            + " JOIN BMG_EXTENSION E ON E.DOMAIN_CLASS_INTERFACE_ID = I.DOMAIN_CLASS_INTERFACE_ID"
            + " WHERE D.CODE IN (?1)", nativeQuery = true)
    List<String> findDomainClassCodeByDomainCodesAndExistExtension(List<String> domainCodes);

    /**
     * Each element is one row holding DOMAIN_ID, CODE and NAME in that order, taken only from
     * classes whose status is '1'.
     */
    @Query(value = "SELECT DOMAIN_ID, CODE, NAME FROM BMG_DOMAIN_CLASS WHERE DATA_STATUS = '1'", nativeQuery = true)
    List<Object[]> findAllDomainClassInfoToRedis();
}
