/*
 * Spring Data JPA repository for domain services: derived finders, counts and deletes by code,
 * domain, class interface and status, plus native SQL reads that return raw column arrays. The
 * native reads join a service to its domain, its class interface and that interface's class with
 * LEFT JOINs. A service missing any of those links still comes back, with nulls in the joined
 * columns. Two shared query strings feed the cache exports, and their variants append extra AND
 * conditions to them.
 */
package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.DomainService;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Both query strings end inside their WHERE clause so that the queries below can append AND
 * conditions. Adding an ORDER BY or GROUP BY to their end would break every appended variant.
 */
public interface DomainServiceRepository extends JpaRepository<DomainService, Long> {

    /** Active services with their domain, class interface and that interface's class. */
    String SERVICE_INFO = "SELECT S.CODE, D.INTERFACE_TYPE, D.HTTP_IP_PORT, C.CUSTOM_SERV_CLASS_NAME, I.METHOD_MAP_PATH,"
            + " I.REST_TYPE, I.METHOD_PARAMETERS, S.DOMAIN_SERVICE_ID, S.DOMAIN_ID, I.DOMAIN_CLASS_ID, C.CONTROLLER_MAP_PATH"
            + " FROM BMG_DOMAIN_SERVICE S LEFT JOIN BMG_DOMAIN D ON D.DOMAIN_ID = S.DOMAIN_ID"
            + " LEFT JOIN BMG_DOMAIN_CLASS_INTERFACE I ON I.DOMAIN_CLASS_INTERFACE_ID = S.DOMAIN_CLASS_INTERFACE_ID"
            + " LEFT JOIN BMG_DOMAIN_CLASS C ON C.DOMAIN_CLASS_ID = I.DOMAIN_CLASS_ID WHERE S.DATA_STATUS = '1'";

    /** Active ESB services with their domain's interface type and their class. */
    String ESB_SERVICE_INFO = "SELECT S.CODE, D.INTERFACE_TYPE, C.CUSTOM_SERV_CLASS_NAME"
            + " FROM BMG_DOMAIN_SERVICE S LEFT JOIN BMG_DOMAIN D ON D.DOMAIN_ID = S.DOMAIN_ID"
            + " LEFT JOIN BMG_DOMAIN_CLASS_INTERFACE I ON I.DOMAIN_CLASS_INTERFACE_ID = S.DOMAIN_CLASS_INTERFACE_ID"
            + " LEFT JOIN BMG_DOMAIN_CLASS C ON C.DOMAIN_CLASS_ID = I.DOMAIN_CLASS_ID"
            + " WHERE S.DATA_STATUS = '1' AND S.ESB_CODE IS NOT NULL";

    List<DomainService> findByName(String name);

    List<DomainService> findByDomainId(Long domainId);

    List<DomainService> findByDomainIdIn(List<Long> domainIds);

    List<DomainService> findByDomainClassInterfaceId(Long domainClassInterfaceId);

    List<DomainService> findByDataStatus(String dataStatus);

    List<DomainService> findByCode(String code);

    List<DomainService> findByCodeIsIn(List<String> codes);

    List<DomainService> findByDomainServiceIdIsIn(List<Long> domainServiceIds);

    /**
     * Spring Data binds Like parameters as given, so any % or _ wildcards must already be in the
     * arguments, and both conditions must match.
     */
    List<DomainService> findByCodeLikeAndNameLike(String code, String name);

    List<DomainService> findByCodeLikeAndNameLikeAndDomainIdIs(String code, String name, Long domainId);

    /**
     * Keeps rows whose code matches the code pattern but not the csfCode pattern and whose name
     * matches the name pattern, newest done date first. All three patterns are used as passed.
     */
    List<DomainService> findByCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc(String csfCode, String code, String name);

    List<DomainService> findByDomainIdAndCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc(Long domainId, String csfCode,
                                                                                               String code, String name);

    /**
     * Between includes both ends.
     */
    Long countByCreateDateBetween(Date start, Date end);

    /**
     * A derived delete loads each matching service and removes it one at a time, and it needs a
     * running transaction.
     */
    void deleteByDomainClassInterfaceId(Long domainClassInterfaceId);

    /**
     * Returns a count of services whose CODE matches the LIKE pattern exactly as passed, not the
     * services themselves.
     */
    @Query(value = "SELECT COUNT(*) FROM BMG_DOMAIN_SERVICE WHERE CODE LIKE ?1", nativeQuery = true)
    Long findByDomainCode(String codePattern);

    /**
     * Single-row read of the service's own columns, followed by the class id of its interface and
     * its domain's interface type.
     */
    @Query(value = "SELECT S.DOMAIN_SERVICE_ID, S.CODE, S.NAME, S.SOURCE, S.DESCRIPTION, S.DOMAIN_ID,"
            + " S.DOMAIN_CLASS_INTERFACE_ID, S.HTTP_CALL_CLASS_INTERFACE_ID, S.DATA_STATUS, S.DATA_DATE, S.TAGS,"
            + " I.DOMAIN_CLASS_ID, D.INTERFACE_TYPE FROM BMG_DOMAIN_SERVICE S"
            + " LEFT JOIN BMG_DOMAIN_CLASS_INTERFACE I ON I.DOMAIN_CLASS_INTERFACE_ID = S.DOMAIN_CLASS_INTERFACE_ID"
            + " LEFT JOIN BMG_DOMAIN D ON D.DOMAIN_ID = S.DOMAIN_ID WHERE S.DOMAIN_SERVICE_ID = ?1", nativeQuery = true)
    Object[] findDomainServiceById(Long domainServiceId);

    /**
     * Only voided services (DATA_STATUS '0') with that code. The class id comes through the
     * interface and is null when the service has none.
     */
    @Query(value = "SELECT S.DOMAIN_SERVICE_ID, S.CODE, S.NAME, S.DOMAIN_ID, S.DOMAIN_CLASS_INTERFACE_ID, I.DOMAIN_CLASS_ID"
            + " FROM BMG_DOMAIN_SERVICE S"
            + " LEFT JOIN BMG_DOMAIN_CLASS_INTERFACE I ON I.DOMAIN_CLASS_INTERFACE_ID = S.DOMAIN_CLASS_INTERFACE_ID"
            + " WHERE S.CODE = ?1 AND S.DATA_STATUS = '0'", nativeQuery = true)
    Object[] findVoidDomainServiceByCode(String domainServiceCode);

    /**
     * Reads extension rows straight from BMG_EXTENSION by their service id, with no status filter.
     */
    @Query(value = "SELECT TYPE, EXTENSION_ID, CODE, NAME, DESCRIPTION, DOMAIN_SERVICE_ID, DOMAIN_CLASS_INTERFACE_ID,"
            + " DATA_STATUS, DATA_DATE, EXTEN_INTERFACE_CODE FROM BMG_EXTENSION WHERE DOMAIN_SERVICE_ID = ?1",
            nativeQuery = true)
    List<Object[]> findExtensionListByDomainServiceId(Long domainServiceId);

    @Query(value = "SELECT ESB_CODE, CODE FROM BMG_DOMAIN_SERVICE WHERE CODE = ?1 AND ESB_CODE IS NOT NULL",
            nativeQuery = true)
    List<Object[]> findEsbCodeByDomainServiceCode(String domainServiceCode);

    /**
     * The list is expanded into the IN list. Codes without an ESB code are dropped, so the result
     * can be shorter than the input.
     */
    @Query(value = "SELECT ESB_CODE, CODE FROM BMG_DOMAIN_SERVICE WHERE CODE IN (?1) AND ESB_CODE IS NOT NULL",
            nativeQuery = true)
    List<Object[]> findEsbCodeByDomainServiceCodeIn(List<String> domainServiceCodes);

    /**
     * Rows follow SERVICE_INFO column order, with the code at index 0 and the controller map path
     * at index 10. The overload below appends S.DOMAIN_ID <> ?1; a comparison with NULL is never
     * true, so it drops services without a domain and returns nothing for a null id.
     */
    @Query(value = SERVICE_INFO, nativeQuery = true)
    List<Object[]> findAllDomainServiceInfoToRedis();

    /** Leaves out the services of the given (BAO) domain. */
    @Query(value = SERVICE_INFO + " AND S.DOMAIN_ID <> ?1", nativeQuery = true)
    List<Object[]> findAllDomainServiceInfoToRedis(Long domainId);

    /**
     * Same columns for one service, active ones only.
     */
    @Query(value = SERVICE_INFO + " AND S.DOMAIN_SERVICE_ID = ?1", nativeQuery = true)
    Object[] findOneDomainServiceInfoToRedis(Long domainServiceId);

    /**
     * ESB export rows hold the code, the domain interface type and the class name, for active
     * services that have an ESB code.
     */
    @Query(value = ESB_SERVICE_INFO, nativeQuery = true)
    List<Object[]> findAllEsbServiceInfoToRedis();

    /** Leaves out the services of the given (BAO) domain. */
    @Query(value = ESB_SERVICE_INFO + " AND S.DOMAIN_ID <> ?1", nativeQuery = true)
    List<Object[]> findAllEsbServiceInfoToRedis(Long domainId);
}
