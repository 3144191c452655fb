/*
 * Tests the domain-service query service. It covers plain lookups, pattern searches with their
 * ordering, the detail maps built from native rows, ESB code lookups, the cache exports that leave
 * out the domain coded BAO, and the counters. Each test creates its own domains with distinct code
 * prefixes and compares sets or filtered lists of codes, because the database is shared with the
 * other tests. For the same reason, the counting test takes baselines before it adds rows.
 */
package com.ai.bmg.domain.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.model.Extension;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DomainServiceQueryServiceTest extends ServiceTestBase {

    /**
     * Builds on the base helper's active service and adds a name, a class interface id and a done
     * date. The search tests can then match on the name, check for an interface and order by date.
     */
    private com.ai.bmg.domain.model.DomainService service(Long domainId, String code, String name, Long interfaceId, Date doneDate) {
        com.ai.bmg.domain.model.DomainService service = service(domainId, code, "1");
        service.setName(name);
        service.setDomainClassInterfaceId(interfaceId);
        service.setDoneDate(doneDate);
        return service;
    }

    /**
     * Set for order-free comparisons; codeList below keeps result order for the sorted queries.
     */
    private static Set<String> codes(List<com.ai.bmg.domain.model.DomainService> services) {
        return codes(services, com.ai.bmg.domain.model.DomainService::getCode);
    }

    private static List<String> codeList(List<com.ai.bmg.domain.model.DomainService> services) {
        return services.stream().map(com.ai.bmg.domain.model.DomainService::getCode).collect(Collectors.toList());
    }

    @Test
    void servicesAreLookedUp() throws Exception {
        Long d1 = domainService.createDomain("FIND", "FIND", "1", null, null, null);
        Long d2 = domainService.createDomain("FINDB", "FINDB", "1", null, null, null);
        Long a = domainService.saveDomainService(service(d1, "FIND_A", "FIND a", 13001L, null));
        // Voided status "0". findByDomainId and the id-list lookup still include it.
        Long b = domainService.saveDomainService(service(d1, "FIND_B", "0"));
        Long c = domainService.saveDomainService(service(d2, "FINDB_A", "1"));

        assertEquals(Set.of("FIND_A"), codes(serviceQueryService.findByName("FIND a")));
        assertEquals(Set.of("FIND_A", "FIND_B"), codes(serviceQueryService.findByDomainId(d1)));
        assertEquals(Set.of("FIND_A"), codes(serviceQueryService.findByDomainClassInterfaceId(13001L)));
        // containsAll because findAll also returns every other test's services.
        assertTrue(codes(serviceQueryService.findAll()).containsAll(Set.of("FIND_A", "FIND_B", "FINDB_A")));
        assertTrue(codes(serviceQueryService.findAllDomainService()).containsAll(Set.of("FIND_A", "FIND_B", "FINDB_A")));
        Set<String> voided = codes(serviceQueryService.findByDataStatus("0"));
        assertTrue(voided.contains("FIND_B") && !voided.contains("FIND_A"));
        assertEquals(List.of(b), serviceQueryService.findByCode("FIND_B").stream()
                .map(com.ai.bmg.domain.model.DomainService::getDomainServiceId).collect(Collectors.toList()));
        assertEquals("FIND_A", serviceQueryService.findDomainService(a).getCode());
        // An unknown id gives null.
        assertNull(serviceQueryService.findDomainService(-1L));
        assertEquals(Set.of("FIND_A", "FIND_B"), codes(serviceQueryService.findByDomainServiceIdIsIn(List.of(a, b))));
        assertEquals(Set.of("FIND_A", "FINDB_A"), codes(serviceQueryService.findByDomainServiceCodeIsIn(List.of("FIND_A", "FINDB_A"))));
        assertEquals(Set.of("FIND_A", "FIND_B", "FINDB_A"), codes(serviceQueryService.findByDomainIds(List.of(d1, d2))));
        assertEquals(Set.of("FIND_A", "FINDB_A"), codes(domainQueryService.findDomainServicesByServiceIdsIn(List.of(a, c))));
        // Three services in two domains give the two domain codes.
        assertEquals(Set.of("FIND", "FINDB"), Set.copyOf(domainQueryService.findDomainCodesByServiceIdsIn(List.of(a, b, c))));
    }

    @Test
    void servicesAreSearched() throws Exception {
        Domain active = domain("MATCH", "1");
        Long d = domainService.saveDomain(active).getDomainId();
        Long voided = domainService.saveDomain(domain("MATCHX", "0")).getDomainId();
        // The three MATCH services get increasing done dates, and the service in the voided domain
        // gets the earliest one.
        domainService.saveDomainService(service(d, "MATCH_QP1", "MATCH query", 14001L, date("2021-01-01")));
        domainService.saveDomainService(service(d, "MATCH_CSF_QP2", "MATCH query", 14001L, date("2021-02-01")));
        domainService.saveDomainService(service(d, "MATCH_QP3", "MATCH other", null, date("2021-03-01")));
        domainService.saveDomainService(service(voided, "MATCHX_QP", "MATCH query", 14001L, date("2020-12-01")));

        // The name has no wildcard, so it must equal "MATCH query". MATCH_QP3 is out, while
        // MATCHX_QP in the voided domain is in, as domain status is not checked.
        assertEquals(Set.of("MATCH_QP1", "MATCH_CSF_QP2", "MATCHX_QP"),
                codes(serviceQueryService.findDomainServiceByCodeLikeAndNameLike("MATCH%", "MATCH query")));
        // Limited to domain d, with a leading wildcard on the name, so only the two MATCH services
        // whose names end in query remain.
        assertEquals(Set.of("MATCH_QP1", "MATCH_CSF_QP2"),
                codes(serviceQueryService.findDomainServiceByCodeLikeAndNameLikeAndDomainIdIs("MATCH%", "%query", d)));
        // The fragments match anywhere in the value. Codes containing CSF are dropped, codes must
        // contain QP and names must contain MATCH plus a space. Rows come newest done date first:
        // QP3, then QP1, then the voided domain's QP.
        assertEquals(List.of("MATCH_QP3", "MATCH_QP1", "MATCHX_QP"),
                codeList(serviceQueryService.findByCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc("CSF", "QP", "MATCH ")));
        // Same search inside domain d, which drops MATCHX_QP.
        assertEquals(List.of("MATCH_QP3", "MATCH_QP1"), codeList(
                serviceQueryService.findByDomainIdAndCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc(d, "CSF", "QP", "MATCH ")));

        // With "1" as third argument the active domain's query services come back. With "0" below
        // only MATCHX_QP comes back, whose domain is voided, so that argument filters on the
        // domain's status.
        List<Map> found = serviceQueryService.findByNameLikeAndDataStatus("query", "MATCH", "1", "1");
        assertEquals(Set.of("MATCH_QP1", "MATCH_CSF_QP2"), codes(found, map -> map.get("code")));
        // Row maps carry domainId as a Long.
        assertEquals(d, byKey(found, "code", "MATCH_QP1").get("domainId"));
        assertEquals(Set.of("MATCHX_QP"), codes(serviceQueryService.findByNameLikeAndDataStatus("query", "MATCH", "0", "1"), map -> map.get("code")));
        // Only the service saved without a class interface counts as unrelated.
        assertEquals(Set.of("MATCH_QP3"), codes(serviceQueryService.listUnRelatedDomainService("MATCH"), map -> map.get("code")));
    }

    @Test
    void serviceDetailsReadNullColumnsAsEmptyAndIdsAsLongs() throws Exception {
        Tree tree = tree("DETAIL");
        Extension bare = extension(tree.serviceId, "DETAIL_E2", "1");
        Long bareId = extensionService.saveExtension(bare);
        com.ai.bmg.domain.model.DomainService voided = service(tree.domainId, "DETAIL_V", "0");
        voided.setDomainClassInterfaceId(tree.interfaceId);
        // A voided service on the same interface, for the void lookup below.
        Long voidedId = domainService.saveDomainService(voided);

        // The detail map holds ids as Longs, including the class id reached through the interface.
        // Null columns such as tags, data date and the HTTP call interface id become empty
        // strings.
        Map details = serviceQueryService.findDomainServiceById(tree.serviceId);
        assertEquals(tree.serviceId, details.get("domainServiceId"));
        assertEquals("DETAIL_S", details.get("code"));
        assertEquals(tree.domainId, details.get("domainId"));
        assertEquals(tree.interfaceId, details.get("domainClassInterfaceId"));
        assertEquals(tree.classId, details.get("domainClassId"));
        assertEquals("1", details.get("interfaceType"));
        assertEquals("", details.get("httpCallClassInterfaceId"));
        assertEquals("", details.get("tags"));
        assertEquals("", details.get("dataDate"));
        // An unknown id gives an empty map, not null.
        assertTrue(serviceQueryService.findDomainServiceById(-1L).isEmpty());

        assertEquals(Map.of("domainServiceId", voidedId, "code", "DETAIL_V", "name", "DETAIL_V name", "domainId", tree.domainId,
                "domainClassInterfaceId", tree.interfaceId, "domainClassId", tree.classId),
                serviceQueryService.findVoidDomainServiceByCode("DETAIL_V"));
        // The void lookup does not find an active service.
        assertTrue(serviceQueryService.findVoidDomainServiceByCode("DETAIL_S").isEmpty());

        List<Map> extensions = serviceQueryService.findExtensionListByDomainServiceId(tree.serviceId);
        // Both extensions of the service come back.
        assertEquals(Set.of(tree.extensionId.toString(), bareId.toString()), codes(extensions, map -> map.get("extensionId")));
        Map bareRow = byKey(extensions, "extensionId", bareId);
        assertEquals(tree.serviceId, bareRow.get("domainServiceId"));
        assertEquals("ENUM", bareRow.get("type"));
        // The bare extension has no class interface, so that column reads as an empty string, like
        // its null description.
        assertEquals("", bareRow.get("domainClassInterfaceId"));
        assertEquals("", bareRow.get("description"));
    }

    @Test
    void esbServicesAreFoundByCodeAndCondition() throws Exception {
        Long d = domainService.createDomain("BUS", "BUS", "1", null, null, null);
        // Two services get ESB codes and names; BUS_N below gets none.
        for (String[] esb : new String[][] {{"BUS_E1", "ESB_BUS_1", "pay"}, {"BUS_E2", "ESB_BUS_2", "refund"}}) {
            com.ai.bmg.domain.model.DomainService service = service(d, esb[0], "1");
            service.setEsbCode(esb[1]);
            service.setEsbName(esb[2]);
            domainService.saveDomainService(service);
        }
        domainService.saveDomainService(service(d, "BUS_N", "1"));

        assertEquals(List.of(Map.of("esbCode", "ESB_BUS_1", "domainServiceCode", "BUS_E1")),
                serviceQueryService.findEsbCodeByDomainServiceCode("BUS_E1"));
        // No ESB code means no row, so the list is empty.
        assertTrue(serviceQueryService.findEsbCodeByDomainServiceCode("BUS_N").isEmpty());
        // BUS_N in the input list is dropped, leaving two ESB codes.
        assertEquals(Set.of("ESB_BUS_1", "ESB_BUS_2"),
                codes(serviceQueryService.findEsbCodeByDomainServiceCodeIn(List.of("BUS_E1", "BUS_E2", "BUS_N")), map -> map.get("esbCode")));
        // An empty last argument keeps both ESB services, and "ref" keeps only the one whose ESB
        // name contains it. A null domain id with code and ESB code fragments still finds both.
        assertEquals(Set.of("BUS_E1", "BUS_E2"),
                codes(serviceQueryService.findESBDomainServiceByConditionWithoutBAO(d, "BUS", "ESB", ""), map -> map.get("code")));
        assertEquals(Set.of("BUS_E2"),
                codes(serviceQueryService.findESBDomainServiceByConditionWithoutBAO(d, "BUS", "ESB", "ref"), map -> map.get("code")));
        assertEquals(Set.of("BUS_E1", "BUS_E2"),
                codes(serviceQueryService.findESBDomainServiceByConditionWithoutBAO(null, "BUS_E", "ESB_BUS", ""), map -> map.get("code")));
    }

    @Test
    void cacheExportsLeaveOutTheBaoDomain() throws Exception {
        Tree tree = tree("EXPORT");
        com.ai.bmg.domain.model.DomainService esb = service(tree.domainId, "EXPORT_ESB", "1");
        esb.setEsbCode("ESB_EXPORT");
        esb.setDomainClassInterfaceId(tree.interfaceId);
        domainService.saveDomainService(esb);
        Domain bao = domain("EXPORT_BAO", "1");
        Long baoId = domainService.saveDomain(bao).getDomainId();
        com.ai.bmg.domain.model.DomainService baoEsb = service(baoId, "EXPORT_BAO_ESB", "1");
        baoEsb.setEsbCode("ESB_BAO");
        domainService.saveDomainService(baoEsb);
        try {
            // Precondition: no domain has the code BAO yet, so nothing is left out of the first
            // exports.
            assertNull(domainQueryService.findByCode("BAO"));
            // Each export map is keyed by service code and holds that service's attributes. The
            // ESB export rows are flat maps, with the code under domainServiceCode.
            List<Map> exported = serviceQueryService.findAllDomainServiceInfoToRedis();
            assertEquals(Map.of("interfaceType", "1", "httpIpPort", "localhost:8080", "customServClassName", "EXPORTService",
                    "methodMapPath", "/run", "restType", "POST", "methodParameters", "p1,p2", "controllerMapPath", "/EXPORT"),
                    exported.stream().filter(map -> map.containsKey("EXPORT_S")).findFirst().orElseThrow().get("EXPORT_S"));
            assertTrue(exported.stream().anyMatch(map -> map.containsKey("EXPORT_BAO_ESB")));
            List<Map> esbExported = serviceQueryService.findAllEsbServiceInfoToRedis();
            assertEquals(Map.of("domainServiceCode", "EXPORT_ESB", "interfaceType", "1", "customServClassName", "EXPORTService"),
                    byKey(esbExported, "domainServiceCode", "EXPORT_ESB"));
            assertTrue(codes(esbExported, map -> map.get("domainServiceCode")).contains("EXPORT_BAO_ESB"));
            // The returned array wraps the single row as its first element. Row indexes follow
            // SERVICE_INFO: the code at 0 and the controller map path at 10.
            Object[] row = (Object[]) serviceQueryService.findOneDomainServiceInfoToRedis(tree.serviceId)[0];
            assertEquals("EXPORT_S", row[0]);
            assertEquals("/EXPORT", row[10]);

            // Setting the id makes saveDomain update the existing domain. Giving it the code BAO
            // makes both exports drop its services, while EXPORT's services stay.
            bao.setDomainId(baoId);
            bao.setCode("BAO");
            domainService.saveDomain(bao);
            exported = serviceQueryService.findAllDomainServiceInfoToRedis();
            assertTrue(exported.stream().anyMatch(map -> map.containsKey("EXPORT_S")));
            assertFalse(exported.stream().anyMatch(map -> map.containsKey("EXPORT_BAO_ESB")));
            Set<String> esbCodes = codes(serviceQueryService.findAllEsbServiceInfoToRedis(), map -> map.get("domainServiceCode"));
            assertTrue(esbCodes.contains("EXPORT_ESB"));
            assertFalse(esbCodes.contains("EXPORT_BAO_ESB"));
        } finally {
            // Deleting the domain keeps a BAO-coded domain from hiding services in other tests.
            domainService.deleteDomain(baoId);
        }
    }

    @Test
    void servicesAreCounted() throws Exception {
        // Baselines, since other tests' rows share the database.
        long services = serviceQueryService.count();
        long usedDomains = serviceQueryService.findUsedDomains();
        Long d = domainService.createDomain("COUNT", "COUNT", "1", null, null, null);
        // A domain with no services, which the used-domain count must not include.
        domainService.createDomain("COUNT unused", "COUNT_UNUSED", "1", null, null, null);
        Long other = domainService.createDomain("TALLY", "TALLY", "1", null, null, null);
        // Create dates on the first and last day of a month and on the day after, for the
        // inclusive range count.
        for (String[] created : new String[][] {{"COUNT_A", "2001-03-01"}, {"COUNT_B", "2001-03-31"}, {"COUNT_C", "2001-04-01"}}) {
            com.ai.bmg.domain.model.DomainService service = service(d, created[0], "1");
            service.setCreateDate(date(created[1]));
            domainService.saveDomainService(service);
        }
        domainService.saveDomainService(service(other, "TALLY_A", "1"));

        assertEquals(services + 4, serviceQueryService.count());
        // COUNT and TALLY have services and COUNT_UNUSED has none, so there are two more used
        // domains.
        assertEquals(usedDomains + 2, serviceQueryService.findUsedDomains());
        // Between includes both ends: the first two services count, and the one created the next
        // day does not.
        assertEquals(2L, serviceQueryService.countByCreateDateBetween(date("2001-03-01"), date("2001-03-31")));
        // Counts by domain code: the three COUNT_ services, then the one TALLY service.
        assertEquals(3L, serviceQueryService.findByDomainCode("COUNT"));
        assertEquals(1L, serviceQueryService.findByDomainCode("TALLY"));
    }
}
