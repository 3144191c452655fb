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

    private com.ai.bmg.domain.model.DomainService service(Long domainId, String code, String name, Long interfaceId, Date doneDate) {
        com.ai.bmg.domain.model.DomainService service = service(domainId, code, "1");
        service.setName(name);
        service.setDomainClassInterfaceId(interfaceId);
        service.setDoneDate(doneDate);
        return service;
    }

    private static Set<String> codes(List<com.ai.bmg.domain.model.DomainService> services) {
        return codes(services, com.ai.bmg.domain.model.DomainService::getCode);
    }

    private static List<String> codeList(List<com.ai.bmg.domain.model.DomainService> services) {
        return services.stream().map(com.ai.bmg.domain.model.DomainService::getCode).collect(Collectors.toList());
    }

    @Test
    void servicesAreLookedUp() throws Exception {
        Long d1 = domainService.createDomain("J13", "J13", "1", null, null, null);
        Long d2 = domainService.createDomain("J13B", "J13B", "1", null, null, null);
        Long a = domainService.saveDomainService(service(d1, "J13_A", "J13 a", 13001L, null));
        Long b = domainService.saveDomainService(service(d1, "J13_B", "0"));
        Long c = domainService.saveDomainService(service(d2, "J13B_A", "1"));

        assertEquals(Set.of("J13_A"), codes(serviceQueryService.findByName("J13 a")));
        assertEquals(Set.of("J13_A", "J13_B"), codes(serviceQueryService.findByDomainId(d1)));
        assertEquals(Set.of("J13_A"), codes(serviceQueryService.findByDomainClassInterfaceId(13001L)));
        assertTrue(codes(serviceQueryService.findAll()).containsAll(Set.of("J13_A", "J13_B", "J13B_A")));
        assertTrue(codes(serviceQueryService.findAllDomainService()).containsAll(Set.of("J13_A", "J13_B", "J13B_A")));
        Set<String> voided = codes(serviceQueryService.findByDataStatus("0"));
        assertTrue(voided.contains("J13_B") && !voided.contains("J13_A"));
        assertEquals(List.of(b), serviceQueryService.findByCode("J13_B").stream()
                .map(com.ai.bmg.domain.model.DomainService::getDomainServiceId).collect(Collectors.toList()));
        assertEquals("J13_A", serviceQueryService.findDomainService(a).getCode());
        assertNull(serviceQueryService.findDomainService(-1L));
        assertEquals(Set.of("J13_A", "J13_B"), codes(serviceQueryService.findByDomainServiceIdIsIn(List.of(a, b))));
        assertEquals(Set.of("J13_A", "J13B_A"), codes(serviceQueryService.findByDomainServiceCodeIsIn(List.of("J13_A", "J13B_A"))));
        assertEquals(Set.of("J13_A", "J13_B", "J13B_A"), codes(serviceQueryService.findByDomainIds(List.of(d1, d2))));
        assertEquals(Set.of("J13_A", "J13B_A"), codes(domainQueryService.findDomainServicesByServiceIdsIn(List.of(a, c))));
        assertEquals(Set.of("J13", "J13B"), Set.copyOf(domainQueryService.findDomainCodesByServiceIdsIn(List.of(a, b, c))));
    }

    @Test
    void servicesAreSearched() throws Exception {
        Domain active = domain("J14", "1");
        Long d = domainService.saveDomain(active).getDomainId();
        Long voided = domainService.saveDomain(domain("J14X", "0")).getDomainId();
        domainService.saveDomainService(service(d, "J14_QP1", "J14 query", 14001L, date("2021-01-01")));
        domainService.saveDomainService(service(d, "J14_CSF_QP2", "J14 query", 14001L, date("2021-02-01")));
        domainService.saveDomainService(service(d, "J14_QP3", "J14 other", null, date("2021-03-01")));
        domainService.saveDomainService(service(voided, "J14X_QP", "J14 query", 14001L, date("2020-12-01")));

        assertEquals(Set.of("J14_QP1", "J14_CSF_QP2", "J14X_QP"),
                codes(serviceQueryService.findDomainServiceByCodeLikeAndNameLike("J14%", "J14 query")));
        assertEquals(Set.of("J14_QP1", "J14_CSF_QP2"),
                codes(serviceQueryService.findDomainServiceByCodeLikeAndNameLikeAndDomainIdIs("J14%", "%query", d)));
        assertEquals(List.of("J14_QP3", "J14_QP1", "J14X_QP"),
                codeList(serviceQueryService.findByCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc("CSF", "QP", "J14 ")));
        assertEquals(List.of("J14_QP3", "J14_QP1"), codeList(
                serviceQueryService.findByDomainIdAndCodeNotLikeAndCodeLikeAndNameLikeOrderByDoneDateDesc(d, "CSF", "QP", "J14 ")));

        List<Map> found = serviceQueryService.findByNameLikeAndDataStatus("query", "J14", "1", "1");
        assertEquals(Set.of("J14_QP1", "J14_CSF_QP2"), codes(found, map -> map.get("code")));
        assertEquals(d, byKey(found, "code", "J14_QP1").get("domainId"));
        assertEquals(Set.of("J14X_QP"), codes(serviceQueryService.findByNameLikeAndDataStatus("query", "J14", "0", "1"), map -> map.get("code")));
        assertEquals(Set.of("J14_QP3"), codes(serviceQueryService.listUnRelatedDomainService("J14"), map -> map.get("code")));
    }

    @Test
    void serviceDetailsReadNullColumnsAsEmptyAndIdsAsLongs() throws Exception {
        Tree tree = tree("J15");
        Extension bare = extension(tree.serviceId, "J15_E2", "1");
        Long bareId = extensionService.saveExtension(bare);
        com.ai.bmg.domain.model.DomainService voided = service(tree.domainId, "J15_V", "0");
        voided.setDomainClassInterfaceId(tree.interfaceId);
        Long voidedId = domainService.saveDomainService(voided);

        Map details = serviceQueryService.findDomainServiceById(tree.serviceId);
        assertEquals(tree.serviceId, details.get("domainServiceId"));
        assertEquals("J15_S", details.get("code"));
        assertEquals(tree.domainId, details.get("domainId"));
        assertEquals(tree.interfaceId, details.get("domainClassInterfaceId"));
        assertEquals(tree.classId, details.get("domainClassId"));
        assertEquals("1", details.get("interfaceType"));
        assertEquals("", details.get("httpCallClassInterfaceId"));
        assertEquals("", details.get("tags"));
        assertEquals("", details.get("dataDate"));
        assertTrue(serviceQueryService.findDomainServiceById(-1L).isEmpty());

        assertEquals(Map.of("domainServiceId", voidedId, "code", "J15_V", "name", "J15_V name", "domainId", tree.domainId,
                "domainClassInterfaceId", tree.interfaceId, "domainClassId", tree.classId),
                serviceQueryService.findVoidDomainServiceByCode("J15_V"));
        assertTrue(serviceQueryService.findVoidDomainServiceByCode("J15_S").isEmpty());

        List<Map> extensions = serviceQueryService.findExtensionListByDomainServiceId(tree.serviceId);
        assertEquals(Set.of(tree.extensionId.toString(), bareId.toString()), codes(extensions, map -> map.get("extensionId")));
        Map bareRow = byKey(extensions, "extensionId", bareId);
        assertEquals(tree.serviceId, bareRow.get("domainServiceId"));
        assertEquals("ENUM", bareRow.get("type"));
        assertEquals("", bareRow.get("domainClassInterfaceId"));
        assertEquals("", bareRow.get("description"));
    }

    @Test
    void esbServicesAreFoundByCodeAndCondition() throws Exception {
        Long d = domainService.createDomain("J16", "J16", "1", null, null, null);
        for (String[] esb : new String[][] {{"J16_E1", "ESB_J16_1", "pay"}, {"J16_E2", "ESB_J16_2", "refund"}}) {
            com.ai.bmg.domain.model.DomainService service = service(d, esb[0], "1");
            service.setEsbCode(esb[1]);
            service.setEsbName(esb[2]);
            domainService.saveDomainService(service);
        }
        domainService.saveDomainService(service(d, "J16_N", "1"));

        assertEquals(List.of(Map.of("esbCode", "ESB_J16_1", "domainServiceCode", "J16_E1")),
                serviceQueryService.findEsbCodeByDomainServiceCode("J16_E1"));
        assertTrue(serviceQueryService.findEsbCodeByDomainServiceCode("J16_N").isEmpty());
        assertEquals(Set.of("ESB_J16_1", "ESB_J16_2"),
                codes(serviceQueryService.findEsbCodeByDomainServiceCodeIn(List.of("J16_E1", "J16_E2", "J16_N")), map -> map.get("esbCode")));
        assertEquals(Set.of("J16_E1", "J16_E2"),
                codes(serviceQueryService.findESBDomainServiceByConditionWithoutBAO(d, "J16", "ESB", ""), map -> map.get("code")));
        assertEquals(Set.of("J16_E2"),
                codes(serviceQueryService.findESBDomainServiceByConditionWithoutBAO(d, "J16", "ESB", "ref"), map -> map.get("code")));
        assertEquals(Set.of("J16_E1", "J16_E2"),
                codes(serviceQueryService.findESBDomainServiceByConditionWithoutBAO(null, "J16_E", "ESB_J16", ""), map -> map.get("code")));
    }

    @Test
    void cacheExportsLeaveOutTheBaoDomain() throws Exception {
        Tree tree = tree("J17");
        com.ai.bmg.domain.model.DomainService esb = service(tree.domainId, "J17_ESB", "1");
        esb.setEsbCode("ESB_J17");
        esb.setDomainClassInterfaceId(tree.interfaceId);
        domainService.saveDomainService(esb);
        Domain bao = domain("J17_BAO", "1");
        Long baoId = domainService.saveDomain(bao).getDomainId();
        com.ai.bmg.domain.model.DomainService baoEsb = service(baoId, "J17_BAO_ESB", "1");
        baoEsb.setEsbCode("ESB_BAO");
        domainService.saveDomainService(baoEsb);
        try {
            assertNull(domainQueryService.findByCode("BAO"));
            List<Map> exported = serviceQueryService.findAllDomainServiceInfoToRedis();
            assertEquals(Map.of("interfaceType", "1", "httpIpPort", "localhost:8080", "customServClassName", "J17Service",
                    "methodMapPath", "/run", "restType", "POST", "methodParameters", "p1,p2", "controllerMapPath", "/J17"),
                    exported.stream().filter(map -> map.containsKey("J17_S")).findFirst().orElseThrow().get("J17_S"));
            assertTrue(exported.stream().anyMatch(map -> map.containsKey("J17_BAO_ESB")));
            List<Map> esbExported = serviceQueryService.findAllEsbServiceInfoToRedis();
            assertEquals(Map.of("domainServiceCode", "J17_ESB", "interfaceType", "1", "customServClassName", "J17Service"),
                    byKey(esbExported, "domainServiceCode", "J17_ESB"));
            assertTrue(codes(esbExported, map -> map.get("domainServiceCode")).contains("J17_BAO_ESB"));
            Object[] row = (Object[]) serviceQueryService.findOneDomainServiceInfoToRedis(tree.serviceId)[0];
            assertEquals("J17_S", row[0]);
            assertEquals("/J17", row[10]);

            bao.setDomainId(baoId);
            bao.setCode("BAO");
            domainService.saveDomain(bao);
            exported = serviceQueryService.findAllDomainServiceInfoToRedis();
            assertTrue(exported.stream().anyMatch(map -> map.containsKey("J17_S")));
            assertFalse(exported.stream().anyMatch(map -> map.containsKey("J17_BAO_ESB")));
            Set<String> esbCodes = codes(serviceQueryService.findAllEsbServiceInfoToRedis(), map -> map.get("domainServiceCode"));
            assertTrue(esbCodes.contains("J17_ESB"));
            assertFalse(esbCodes.contains("J17_BAO_ESB"));
        } finally {
            domainService.deleteDomain(baoId);
        }
    }

    @Test
    void servicesAreCounted() throws Exception {
        long services = serviceQueryService.count();
        long usedDomains = serviceQueryService.findUsedDomains();
        Long d = domainService.createDomain("J18", "J18", "1", null, null, null);
        domainService.createDomain("J18 unused", "J18E", "1", null, null, null);
        Long other = domainService.createDomain("K18", "K18", "1", null, null, null);
        for (String[] created : new String[][] {{"J18_A", "2001-03-01"}, {"J18_B", "2001-03-31"}, {"J18_C", "2001-04-01"}}) {
            com.ai.bmg.domain.model.DomainService service = service(d, created[0], "1");
            service.setCreateDate(date(created[1]));
            domainService.saveDomainService(service);
        }
        domainService.saveDomainService(service(other, "K18_A", "1"));

        assertEquals(services + 4, serviceQueryService.count());
        assertEquals(usedDomains + 2, serviceQueryService.findUsedDomains());
        assertEquals(2L, serviceQueryService.countByCreateDateBetween(date("2001-03-01"), date("2001-03-31")));
        assertEquals(3L, serviceQueryService.findByDomainCode("J18"));
        assertEquals(1L, serviceQueryService.findByDomainCode("K18"));
    }
}
