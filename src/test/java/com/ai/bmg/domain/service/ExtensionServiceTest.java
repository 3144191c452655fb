/*
 * Exercises ExtensionService deletes and the many ExtensionQueryService lookups and counts against
 * the shared database. Tests build rows either with the base class's tree(), whose codes all share
 * a prefix, or with extensions bound to fixed numeric service ids such as 19001 rather than to
 * saved services. Tenant bindings are written straight into BMG_BIZ_IDENTIFIER and BMG_EXT_IMPL
 * through JdbcTemplate. Other tests' rows share the tables, so results are filtered by prefix,
 * counted before and after, or checked with contains wherever a full match could fail.
 */
package com.ai.bmg.domain.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bmg.domain.model.EnumValue;
import com.ai.bmg.domain.model.Extension;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ExtensionServiceTest extends ServiceTestBase {

    /**
     * Returns a set of codes, so order and duplicates never affect an assert.
     */
    private static Set<String> codes(List<Extension> extensions) {
        return codes(extensions, Extension::getCode);
    }

    /**
     * This overload also stamps the creation date at noon of the given day, so a window from the
     * day before to the day after catches the row.
     */
    private Extension extension(Long domainServiceId, String code, String dataStatus, String createDate) {
        Extension extension = extension(domainServiceId, code, dataStatus);
        extension.setCreateDate(date(createDate));
        return extension;
    }

    @Test
    void extensionsAndEnumValuesAreSavedAndDeleted() throws Exception {
        Long e1 = extensionService.saveExtension(extension(19001L, "STORED_E1", "1"));
        Extension onInterface = extension(19003L, "STORED_E4", "1");
        onInterface.setDomainClassInterfaceId(19101L);
        // The batch save returns no ids this test uses, so E2's id is looked up below by its code
        // and service.
        extensionService.saveBatchExtension(List.of(extension(19001L, "STORED_E2", "1"), extension(19002L, "STORED_E3", "1"),
                onInterface, extension(19004L, "STORED_E5", "1")));
        Long e2 = extensionQueryService.findByCodeAndDomainServiceId("STORED_E2", 19001L).getExtensionId();
        Long v1 = enumValue(e1, "STORED_V1");
        enumValue(e1, "STORED_V2");
        enumValue(e2, "STORED_V3");

        // Deletes V1 alone; V2, on the same extension, survives, as the next two asserts check.
        extensionService.deleteByEnumValueId(v1);
        assertTrue(extensionQueryService.findByEnumCode("STORED_V1").isEmpty());
        assertEquals(1, extensionQueryService.findByEnumCode("STORED_V2").size());
        // Between them these two calls clear V2, which hangs on e1, and V3, which hangs on e2.
        extensionService.deleteByExtensionId(e1);
        extensionService.deleteEnumValueByExtensionId(e2);
        assertTrue(extensionQueryService.findByEnumCode("STORED_V2").isEmpty());
        assertTrue(extensionQueryService.findByEnumCode("STORED_V3").isEmpty());

        // deleteById removes e1 itself. The three broader deletes then remove E2 by service 19001,
        // E3 by service 19002 and E4 by interface 19101, leaving only E5.
        extensionService.deleteById(e1);
        assertNull(extensionQueryService.findExtension(e1));
        extensionService.deleteByDomainServiceId(19001L);
        extensionService.deleteExtensionByDomainServiceId(19002L);
        extensionService.deleteByClassInterfaceId(19101L);
        assertEquals(Set.of("STORED_E5"), codes(extensionQueryService.findByDomainServiceId(List.of(19001L, 19002L, 19003L, 19004L))));
    }

    @Test
    void extensionsAndEnumValuesAreLookedUp() throws Exception {
        Tree tree = tree("EXTENSION");
        Extension created = extensionQueryService.findExtension(tree.extensionId);
        // The tree's extension is saved again with a fixed day, so the date-window lookup below
        // finds it while rows of other tests fall outside.
        created.setCreateDate(date("2002-06-01"));
        extensionService.saveExtension(created);
        // Same day and service, but status "0": it is excluded from the status-and-date lookup,
        // yet returned by id, by service and by domain.
        Long voided = extensionService.saveExtension(extension(tree.serviceId, "EXTENSION_E2", "0", "2002-06-01"));
        extensionService.saveExtension(extension(20001L, "EXTENSION_E3", "1"));

        assertEquals("EXTENSION_E", extensionQueryService.findExtension(tree.extensionId).getCode());
        assertEquals(Set.of("EXTENSION_E"), codes(extensionQueryService.findByDomainClassInterfaceId(tree.interfaceId)));
        // The window runs from noon May 31 to noon June 2. Only EXTENSION_E has status "1" and a
        // timestamp (noon June 1) inside it.
        assertEquals(Set.of("EXTENSION_E"), codes(extensionQueryService.findByDataStatusAndCreateDateBetween("1", date("2002-05-31"),
                date("2002-06-02"))));
        // Filtered by prefix because the shared table holds other tests' extensions, which toMap
        // would otherwise also gather.
        Map<String, String> paramNames = extensionQueryService.findAllExtensionsWithServiceParamNames().stream()
                .filter(extension -> extension.getCode().startsWith("EXTENSION_"))
                .collect(Collectors.toMap(Extension::getCode, extension -> String.valueOf(extension.getServiceParamNames())));
        // E and E2 sit on the tree's service, whose interface has the parameters "p1,p2". E3's
        // service id 20001 is tied to no interface here, so its value is null, which
        // String.valueOf shows as "null".
        assertEquals(Map.of("EXTENSION_E", "p1,p2", "EXTENSION_E2", "p1,p2", "EXTENSION_E3", "null"), paramNames);
        assertEquals(Set.of("EXTENSION_E", "EXTENSION_E2"), codes(extensionQueryService.findByExtensionIdIn(List.of(tree.extensionId, voided))));
        Set<String> voidedCodes = codes(extensionQueryService.findByDataStatus("0"));
        // Uses contains rather than equality, since voided rows from other tests also match status
        // "0".
        assertTrue(voidedCodes.contains("EXTENSION_E2") && !voidedCodes.contains("EXTENSION_E"));
        assertEquals(Set.of("EXTENSION_E", "EXTENSION_E2"), codes(extensionQueryService.findByDomainServiceId(tree.serviceId)));
        assertEquals(Set.of("EXTENSION_E", "EXTENSION_E2", "EXTENSION_E3"),
                codes(extensionQueryService.findByDomainServiceId(List.of(tree.serviceId, 20001L))));
        assertEquals(voided, extensionQueryService.findByCodeAndDomainServiceId("EXTENSION_E2", tree.serviceId).getExtensionId());
        assertEquals(List.of(tree.enumValueId), extensionQueryService.findByEnumCode("EXTENSION_V").stream()
                .map(EnumValue::getEnumValueId).collect(Collectors.toList()));
        assertEquals("EXTENSION_V", extensionQueryService.findByEnumId(tree.enumValueId).getCode());
        assertEquals(Set.of("EXTENSION_E", "EXTENSION_E3"), codes(extensionQueryService.findByCodesIn(List.of("EXTENSION_E", "EXTENSION_E3"))));
        // Extensions are found through the domain's services. E3 belongs to service 20001, not to
        // this domain, so only E and E2 come back.
        assertEquals(Set.of("EXTENSION_E", "EXTENSION_E2"), codes(domainQueryService.findExtensionsByDomainId(tree.domainId)));
    }

    @Test
    void extensionsAreCountedInAllAndByTenantWithinTheDays() throws Exception {
        // Counted before and after the saves, so rows that other tests leave behind do not matter.
        long extensions = extensionQueryService.count();
        extensionService.saveExtension(extension(21001L, "TENANT_A", "1", "2003-03-01"));
        extensionService.saveExtension(extension(21001L, "TENANT_B", "1", "2003-03-31"));
        extensionService.saveExtension(extension(21001L, "TENANT_C", "1", "2003-04-01"));
        assertEquals(extensions + 3, extensionQueryService.count());
        // Both ends are inclusive: A at noon March 1 and B at noon March 31 equal the bounds
        // exactly, and C on April 1 falls outside, giving 2.
        assertEquals(2L, extensionQueryService.countByCreateDateBetween(date("2003-03-01"), date("2003-03-31")));

        // Businesses 21002 and 21003 share tenant 2102, so an extension bound to both is met twice
        // through that tenant.
        jdbcTemplate.update("INSERT INTO BMG_BIZ_IDENTIFIER (BIZ_ID, TENANT_ID, CODE, NAME) VALUES"
                + " (21001, 2101, 'TENANT_BIZ1', 'one'), (21002, 2102, 'TENANT_BIZ2', 'two'), (21003, 2102, 'TENANT_BIZ3', 'three')");
        jdbcTemplate.update("INSERT INTO BMG_EXT_IMPL (EXTENSION_ID, BIZ_ID, CREATE_DATE) VALUES"
                + " (21101, 21001, TIMESTAMP '2004-01-10 09:00:00'), (21102, 21002, TIMESTAMP '2004-01-20 09:00:00'),"
                + " (21102, 21003, TIMESTAMP '2004-01-31 23:00:00'), (21103, 21002, TIMESTAMP '2004-02-01 09:00:00'),"
                + " (21104, 21001, TIMESTAMP '2003-12-31 23:00:00')");
        // Counts distinct extensions bound to the tenants' businesses. In January that is 21101
        // through tenant 2101, plus 21102 twice through tenant 2102, so 2.
        assertEquals(2L, extensionQueryService.getExtsionNumByTenantIds("2101,2102", "2004-01-01", "2004-01-31"));
        // 21102 is bound to two businesses of tenant 2102 but counted once; 21103, bound on
        // February 1, lies outside.
        assertEquals(1L, extensionQueryService.getExtsionNumByTenantId("2102", "2004-01-01", "2004-01-31"));
        // Ending on February 1 takes in 21103, bound at 09:00 that day, so times after midnight of
        // the end day still count.
        assertEquals(2L, extensionQueryService.getExtsionNumByTenantId("2102", "2004-01-01", "2004-02-01"));
        // Start day December 31 takes in 21104 at 23:00, and end day January 10 takes in 21101 at
        // 09:00, giving 2.
        assertEquals(2L, extensionQueryService.getExtsionNumByTenantId("2101", "2003-12-31", "2004-01-10"));
    }

    @Test
    void bindingsAndCacheExportReadNullColumnsAsEmpty() throws Exception {
        Tree tree = tree("BINDING");
        enumValue(tree.extensionId, "BINDING_V2");
        Extension plain = extension(tree.serviceId, "BINDING_N", "1");
        // Carries a default impl class but no enum value, to show how the export renders an
        // extension with nothing below it.
        plain.setDefaultImplClass("BINDINGImpl");
        Long plainId = extensionService.saveExtension(plain);
        // Voided, so the export is expected to leave it out.
        extensionService.saveExtension(extension(tree.serviceId, "BINDING_X", "0"));
        // BINDING_BIZ1 has a NULL name, which the binding lookup is expected to return as an empty
        // string.
        jdbcTemplate.update("INSERT INTO BMG_BIZ_IDENTIFIER (BIZ_ID, TENANT_ID, CODE, NAME) VALUES"
                + " (22001, 2201, 'BINDING_BIZ1', NULL), (22002, 2201, 'BINDING_BIZ2', 'shop')");
        jdbcTemplate.update("INSERT INTO BMG_EXT_IMPL (EXTENSION_ID, BIZ_ID) VALUES (?, 22001), (?, 22002)",
                tree.extensionId, tree.extensionId);

        List<Map> bindings = extensionQueryService.findBizExtImplByExtensionId(tree.extensionId);
        assertEquals(Set.of("BINDING_BIZ1", "BINDING_BIZ2"), codes(bindings, map -> map.get("code")));
        // byKey compares with equals, so 22001L matches only if bizId comes back as a Long;
        // otherwise nothing matches and byKey throws.
        Map first = byKey(bindings, "bizId", 22001L);
        assertEquals("", first.get("name"));
        assertTrue(first.get("extImplId") instanceof Long);
        assertEquals("shop", byKey(bindings, "bizId", 22002L).get("name"));
        assertTrue(extensionQueryService.findBizExtImplByExtensionId(plainId).isEmpty());

        List<Map> exported = extensionQueryService.findAllExtensionInfoToRedis();
        assertEquals(Set.of("BINDING_V", "BINDING_V2"), exported.stream().filter(map -> "BINDING_E".equals(map.get("extensionCode")))
                .map(map -> map.get("enumValueCode")).collect(Collectors.toSet()));
        // Exact map equality: the row has these eight keys only. Each null column, including the
        // enum value fields of an extension without enum values, reads as an empty string.
        assertEquals(Map.of("type", "ENUM", "extensionCode", "BINDING_N", "defaultImplClass", "BINDINGImpl", "defaultImplMethodName", "",
                "defaultText", "", "parameters", "", "enumValueCode", "", "isDefault", ""), byKey(exported, "extensionCode", "BINDING_N"));
        assertFalse(codes(exported, map -> map.get("extensionCode")).contains("BINDING_X"));
    }
}
