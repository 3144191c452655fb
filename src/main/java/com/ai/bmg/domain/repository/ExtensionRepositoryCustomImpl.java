/*
 * Counts the distinct extensions bound to the business identities of the given tenants within a
 * range of days, using one native query through the injected EntityManager. The single-tenant
 * method reuses the list path.
 */
package com.ai.bmg.domain.repository;

import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class ExtensionRepositoryCustomImpl implements ExtensionRepositoryCustom {

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Long findExtsionNumByTenantIds(String tenantIds, String start, String end) {
        // The end day is moved one day on and compared with <, so bindings made at any time on the
        // end day count. Tenant ids are split on commas and trimmed. A non-numeric id or a
        // malformed day throws before the query runs.
        Object count = entityManager.createNativeQuery("SELECT COUNT(DISTINCT X.EXTENSION_ID) FROM BMG_EXT_IMPL X"
                        + " JOIN BMG_BIZ_IDENTIFIER B ON B.BIZ_ID = X.BIZ_ID WHERE B.TENANT_ID IN (:tenantIds)"
                        + " AND X.CREATE_DATE >= :start AND X.CREATE_DATE < :end")
                .setParameter("tenantIds", Arrays.stream(tenantIds.split(",")).map(String::trim).map(Long::valueOf)
                        .collect(Collectors.toList()))
                .setParameter("start", Date.valueOf(start))
                .setParameter("end", Date.valueOf(LocalDate.parse(end).plusDays(1)))
                .getSingleResult();
        // COUNT comes back as whatever numeric type the driver uses, so it is read through Number.
        return ((Number) count).longValue();
    }

    @Override
    public Long findExtsionNumByTenantId(String tenantId, String start, String end) {
        return findExtsionNumByTenantIds(tenantId, start, end);
    }
}
