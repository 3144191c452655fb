/*
 * Spring Data repository for Domain that mixes derived finders with native SQL reads over the
 * domain, class, interface and service tables. Each native read keeps only rows whose status is
 * '1'.
 */
package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.Domain;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * The queries that return Object[] give one element a row, each row itself an Object[].
 */
public interface DomainRepository extends JpaRepository<Domain, Long> {

    Domain findByDomainId(Long domainId);

    Domain findByName(String name);

    Domain findByCode(String code);

    List<Domain> findByDataStatus(String dataStatus);

    List<Domain> findByDataStatusAndDomainIdIsIn(String dataStatus, List<Long> domainIds);

    List<Domain> findByDataStatusOrderByDoneDateDesc(String dataStatus);

    /**
     * Spring Data's Like keyword adds no wildcards, so the caller must put % into the code pattern
     * itself.
     */
    List<Domain> findByDataStatusAndCodeLikeOrderByDoneDateDesc(String dataStatus, String code);

    @Query(value = "SELECT DOMAIN_ID, CODE, INTERFACE_TYPE FROM BMG_DOMAIN WHERE DATA_STATUS = '1'", nativeQuery = true)
    Object[] findDomainBasicInfos();

    @Query(value = "SELECT DOMAIN_ID, DOMAIN_CLASS_ID, CODE, IS_INNER FROM BMG_DOMAIN_CLASS WHERE DATA_STATUS = '1'",
            nativeQuery = true)
    Object[] findDomainClassBasicInfos();

    @Query(value = "SELECT DOMAIN_CLASS_ID, DOMAIN_CLASS_INTERFACE_ID, CODE, NAME FROM BMG_DOMAIN_CLASS_INTERFACE"
            + " WHERE DATA_STATUS = '1'", nativeQuery = true)
    Object[] findDomainClassInterfaceBasicInfos();

    /**
     * Each row holds the service id, then the group id and jar package name of its domain; both
     * the domain and the service must have status '1'.
     */
    @Query(value = "SELECT S.DOMAIN_SERVICE_ID, D.GROUP_ID, D.JAR_PKG_NAME FROM BMG_DOMAIN_SERVICE S"
            + " JOIN BMG_DOMAIN D ON D.DOMAIN_ID = S.DOMAIN_ID"
            + " WHERE D.DOMAIN_ID IN (?1) AND D.DATA_STATUS = '1' AND S.DATA_STATUS = '1'", nativeQuery = true)
    Object[] findDomainInfoOfDomainServiceId(List<Long> domainIds);
}
