package com.ai.bmg.domain.repository;

/**
 * Counts over the bindings (BMG_EXT_IMPL) of business identities to extensions.
 */
public interface ExtensionRepositoryCustom {

    /**
     * The number of distinct extensions that a business identity of those tenants (a comma-separated
     * list) implements by a binding created between start and end (yyyy-MM-dd, both days included).
     */
    Long findExtsionNumByTenantIds(String tenantIds, String start, String end);

    Long findExtsionNumByTenantId(String tenantId, String start, String end);
}
