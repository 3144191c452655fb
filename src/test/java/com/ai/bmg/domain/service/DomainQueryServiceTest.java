/*
 * Checks the domain query service: lookups by id, name, code and status, map-shaped searches, the
 * basic-info lists, the per-service domain attributes and the labels given to interface types.
 * Domains are saved through the domain service. The assertions compare sets of codes or single
 * maps, so rows left by other tests do not matter. Where order is checked, done dates are set
 * first and other tests' rows are filtered out.
 */
package com.ai.bmg.domain.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bmg.domain.model.Domain;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DomainQueryServiceTest extends ServiceTestBase {

    /**
     * saveDomain returns the saved entity; only its generated id is kept.
     */
    private Long save(Domain domain) throws Exception {
        return domainService.saveDomain(domain).getDomainId();
    }

    @Test
    void domainsAreLookedUpByIdNameCodeAndStatus() throws Exception {
        Domain older = domain("LOOKUP_A", "1");
        // B gets the later done date, so the done-date-descending lookups must list B before A.
        older.setDoneDate(date("2020-01-01"));
        Long a = save(older);
        Domain newer = domain("LOOKUP_B", "1");
        newer.setDoneDate(date("2020-02-01"));
        Long b = save(newer);
        Long c = save(domain("LOOKUP_C", "0"));

        assertEquals("LOOKUP_A", domainService.findDomainById(a).getCode());
        // Looks up by the name that the domain helper gave LOOKUP_A.
        assertEquals("LOOKUP_A", domainService.queryDomainByConditon("LOOKUP_A name").getCode());
        assertEquals(b, domainQueryService.findByCode("LOOKUP_B").getDomainId());
        assertEquals("LOOKUP_C", domainQueryService.findDomain(c).getCode());
        Set<String> active = codes(domainQueryService.findByDataStatus("1"), Domain::getCode);
        assertTrue(active.containsAll(Set.of("LOOKUP_A", "LOOKUP_B")) && !active.contains("LOOKUP_C"));
        assertEquals(Set.of("LOOKUP_A", "LOOKUP_B"), codes(domainQueryService.findByDataStatusAndDomainIdIsIn("1", List.of(a, b, c)), Domain::getCode));
        assertEquals(Set.of("LOOKUP_C"), codes(domainQueryService.findByDataStatusAndDomainIdIsIn("0", List.of(a, b, c)), Domain::getCode));
        // No status argument is passed, yet the voided C is left out, so this lookup returns
        // active domains only.
        assertEquals(Set.of("LOOKUP_A", "LOOKUP_B"), codes(domainQueryService.findByDomainIdIn(List.of(a, b, c)), Domain::getCode));
        assertEquals(List.of("LOOKUP_B", "LOOKUP_A"), domainQueryService.findByDataStatusAndCodeLikeOrderByDoneDateDesc("1", "LOOKUP%")
                .stream().map(Domain::getCode).collect(Collectors.toList()));
        // Filtered to this test's codes because the table also holds other tests' active domains.
        assertEquals(List.of("LOOKUP_B", "LOOKUP_A"), domainQueryService.findByDataStatusOrderByDoneDateDesc("1").stream()
                .map(Domain::getCode).filter(code -> code.startsWith("LOOKUP_")).collect(Collectors.toList()));
    }

    @Test
    void domainsAreSearchedAsMaps() throws Exception {
        Domain alpha = domain("SEARCH_A", "1");
        alpha.setName("Alpha SEARCH");
        alpha.setVersion("1.1");
        alpha.setAbilityId(3001L);
        Long a = save(alpha);
        Domain beta = domain("SEARCH_B", "1");
        beta.setName("Beta SEARCH");
        beta.setAbilityId(3001L);
        save(beta);
        Domain voided = domain("SEARCH_C", "0");
        voided.setName("Gamma SEARCH");
        Long c = save(voided);

        // Takes a name fragment, a code fragment and a status. The voided SEARCH_C is dropped by
        // the status "1".
        List<Map> found = domainQueryService.findDomainByNameLikeAndDataStatus("SEARCH", "SEARCH_", "1");
        assertEquals(Set.of("SEARCH_A", "SEARCH_B"), codes(found, map -> map.get("code")));
        // Built in a HashMap because Map.of rejects the null description that the row map carries.
        Map<String, Object> expected = new HashMap<>(Map.of("domainId", a, "code", "SEARCH_A", "name", "Alpha SEARCH", "version", "1.1",
                "dataStatus", "1"));
        expected.put("description", null);
        assertEquals(expected, domainQueryService.findByDataStatusAndDomainId(a, "1").get(0));
        // Asking for status "1" on the voided domain gives an empty list.
        assertTrue(domainQueryService.findByDataStatusAndDomainId(c, "1").isEmpty());
        assertEquals(Set.of("SEARCH_A", "SEARCH_B"), codes(domainQueryService.findDomainsByabilityId(3001L), map -> map.get("code")));
        // Codes go in as one comma-separated string, and names come back for voided domains too.
        assertEquals(Set.of("Alpha SEARCH", "Gamma SEARCH"),
                codes(serviceQueryService.findDomainNamesByDomainCodes("SEARCH_A,SEARCH_C"), map -> map.get("name")));
    }

    @Test
    void basicInfosOfActiveDomainsClassesAndInterfaces() throws Exception {
        Tree tree = tree("BASIC");
        Long second = domainService.saveDomainService(service(tree.domainId, "BASIC_S2", "1"));

        // The key is spelled interFaceType, and the tree's domain type shows as the label Rest.
        assertEquals(Map.of("domainId", tree.domainId, "code", "BASIC", "interFaceType", "Rest"),
                byKey(domainQueryService.findDomainBasicInfos(), "domainId", tree.domainId));
        assertEquals(Map.of("domainId", tree.domainId, "domainClassId", tree.classId, "code", "BASIC_C", "isInner", "0"),
                byKey(domainQueryService.findDomainClassBasicInfos(), "domainClassId", tree.classId));
        assertEquals(Map.of("domainClassId", tree.classId, "domainClassInterfaceId", tree.interfaceId, "code", "BASIC_I", "name", "BASIC_I name"),
                byKey(domainQueryService.findDomainClassInterfaceBasicInfos(), "domainClassInterfaceId", tree.interfaceId));

        List<Long> domainIds = List.of(tree.domainId);
        // Each service id, as a string, maps to the domain code with a group. prefix for groupId
        // and a .jar suffix for jarPkgName. Asking for version gives an empty map.
        assertEquals(Map.of(tree.serviceId.toString(), "group.BASIC", second.toString(), "group.BASIC"),
                domainQueryService.findDomainInfoOfDomainServiceId(domainIds, "groupId"));
        assertEquals(Map.of(tree.serviceId.toString(), "BASIC.jar", second.toString(), "BASIC.jar"),
                domainQueryService.findDomainInfoOfDomainServiceId(domainIds, "jarPkgName"));
        assertTrue(domainQueryService.findDomainInfoOfDomainServiceId(domainIds, "version").isEmpty());
    }

    @Test
    void interfaceTypesAreLabelled() throws Exception {
        Map<String, Long> ids = new HashMap<>();
        // A null type goes in too; its domain code becomes BASIC_TYPE_null through string
        // concatenation.
        for (String type : Arrays.asList("0", "1", "2", "9", null)) {
            Domain domain = domain("BASIC_TYPE_" + type, "1");
            domain.setInterfaceType(type);
            ids.put(type, save(domain));
        }
        List<Map> infos = domainQueryService.findDomainBasicInfos();
        Map<String, Object> labels = new HashMap<>();
        ids.forEach((type, id) -> labels.put(type, byKey(infos, "domainId", id).get("interFaceType")));

        // Types 0, 1, 2 and 9 read as Default, Rest, Other and Esb, and a null type keeps a null
        // label. HashMap is needed since Map.of rejects null keys and values.
        Map<String, Object> expected = new HashMap<>(Map.of("0", "Default", "1", "Rest", "2", "Other", "9", "Esb"));
        expected.put(null, null);
        assertEquals(expected, labels);
    }
}
