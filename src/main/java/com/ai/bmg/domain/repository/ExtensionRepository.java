/*
 * Spring Data JPA repository for extensions, found or deleted by service, class interface, code,
 * id and status. It also has two native reads: the business identities bound to an extension, and
 * the active-extension rows exported to the cache.
 */
package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.Extension;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ExtensionRepository extends JpaRepository<Extension, Long> {

    /**
     * Single result: null when no extension of that service has the code, and more than one match
     * makes Spring Data throw.
     */
    Extension findByCodeAndDomainServiceId(String code, Long domainServiceId);

    List<Extension> findByDomainServiceId(Long domainServiceId);

    List<Extension> findExtensionByDomainServiceIdIsIn(List<Long> domainServiceIds);

    List<Extension> findByDomainClassInterfaceId(Long domainClassInterfaceId);

    List<Extension> findByDataStatus(String dataStatus);

    /**
     * Between includes both dates.
     */
    List<Extension> findByDataStatusAndCreateDateBetween(String dataStatus, Date startDate, Date endDate);

    List<Extension> findByExtensionIdIn(List<Long> extensionIds);

    List<Extension> findByCodeIsIn(List<String> codes);

    Long countByCreateDateBetween(Date start, Date end);

    /**
     * Derived deletes load the matching extensions and remove them one at a time, and they need an
     * open transaction.
     */
    void deleteByDomainServiceId(Long domainServiceId);

    void deleteByDomainClassInterfaceId(Long domainClassInterfaceId);

    /** The business identities that implement this extension, with the id of each binding. */
    @Query(value = "SELECT X.BIZ_ID, B.CODE, B.NAME, X.EXT_IMPL_ID FROM BMG_EXT_IMPL X"
            + " JOIN BMG_BIZ_IDENTIFIER B ON B.BIZ_ID = X.BIZ_ID WHERE X.EXTENSION_ID = ?1", nativeQuery = true)
    List<Object[]> findBizExtImplByExtensionId(Long extensionId);

    /** Active extensions, a row for each of their enum values, or one row with nulls when they have none. */
    @Query(value = "SELECT E.TYPE, E.CODE, E.DEFAULT_IMPL_CLASS, E.DEFAULT_IMPL_METHOD_NAME, E.DEFAULT_TEXT, E.EXTENSION_ID,"
            + " E.PARAMETERS, V.CODE AS ENUM_VALUE_CODE, V.IS_DEFAULT FROM BMG_EXTENSION E"
            + " LEFT JOIN BMG_ENUM_VALUE V ON V.EXTENSION_ID = E.EXTENSION_ID WHERE E.DATA_STATUS = '1'", nativeQuery = true)
    List<Object[]> findAllExtensionInfoToRedis();
}
