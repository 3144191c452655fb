/*
 * Exercises the domain-class and class-interface services against the shared test database,
 * saving, deleting and looking up records. It also checks which lookups respect the active status
 * "1". Each test uses its own domain or class ids and codes, so rows from other tests do not
 * change what the set comparisons see.
 */
package com.ai.bmg.domain.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bmg.domain.model.ClassInterface;
import com.ai.bmg.domain.model.DomainClass;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DomainClassServiceTest extends ServiceTestBase {

    @Test
    void domainClassesAreSavedAndDeleted() throws Exception {
        List<DomainClass> saved = domainClassService.saveBatchDomainClass(
                List.of(domainClass(7001L, "BATCH_A", "1"), domainClass(7001L, "BATCH_B", "1")));
        Long c = domainClassService.saveDomainClass(domainClass(7001L, "BATCH_C", "1"));
        // Deleting the first batch entry leaves the other batch entry and the singly saved class
        // under domain id 7001.
        domainClassService.deleteById(saved.get(0).getDomainClassId());

        assertEquals(Set.of("BATCH_B", "BATCH_C"), codes(domainClassQueryService.findByDomainId(7001L), DomainClass::getCode));
        assertEquals("BATCH_C", domainClassQueryService.findById(c).getCode());
    }

    @Test
    void domainClassesAreLookedUp() throws Exception {
        Tree tree = tree("CLASS");
        // A voided class in the same domain. The lookups by domain and by id list still return it;
        // the status-checked lookup and findAllActive do not.
        Long voided = domainClassService.saveDomainClass(domainClass(tree.domainId, "CLASS_X", "0"));

        assertEquals(tree.classId, domainClassQueryService.findByCode("CLASS_C").getDomainClassId());
        assertEquals("CLASS_C", domainClassQueryService.findById(tree.classId).getCode());
        assertEquals(Set.of("CLASS_C", "CLASS_X"), codes(domainClassQueryService.findByDomainId(tree.domainId), DomainClass::getCode));
        assertEquals(Set.of("CLASS_C", "CLASS_X"), codes(domainClassQueryService.findByIdList(List.of(tree.classId, voided)), DomainClass::getCode));
        assertEquals("CLASS_C", domainClassQueryService.findDomainClassByDomainClassIdAndDataStatus(tree.classId, "1").getCode());
        assertNull(domainClassQueryService.findDomainClassByDomainClassIdAndDataStatus(tree.classId, "0"));
        assertEquals(tree.classId, domainClassQueryService.findDomainClassIdByDomainClassInterfaceId(tree.interfaceId));
        // Only CLASS_C is listed for domain code CLASS. The voided CLASS_X, which has no interface
        // or extension, is not.
        assertEquals(List.of("CLASS_C"), domainClassQueryService.findDomainClassCodeByDomainCodesAndExistExtension(List.of("CLASS")));
        assertEquals(Map.of("domainClassId", tree.classId, "domainId", tree.domainId, "code", "CLASS_C", "name", "CLASS_C name"),
                domainClassQueryService.findDomainClassByHttpCallClassInterfaceId(tree.interfaceId));
        // An unknown interface id gives null, not an empty map.
        assertNull(domainClassQueryService.findDomainClassByHttpCallClassInterfaceId(-1L));

        Set<String> active = codes(domainClassQueryService.findAllActive(), DomainClass::getCode);
        assertTrue(active.contains("CLASS_C"));
        assertFalse(active.contains("CLASS_X"));
        List<Map> cached = domainClassQueryService.findAllDomainClassInfoToRedis();
        // The cache map carries the domain id as a string and has no class id key.
        assertEquals(Map.of("domainId", tree.domainId.toString(), "code", "CLASS_C", "name", "CLASS_C name"), byKey(cached, "code", "CLASS_C"));
        assertFalse(codes(cached, map -> map.get("code")).contains("CLASS_X"));
    }

    @Test
    void classInterfacesAreSavedAndDeleted() throws Exception {
        Long a = classInterfaceService.saveClassInterface(classInterface(9001L, "IFACE_A"));
        // Spread over three class ids so that each delete below can be shown to touch only its own
        // class.
        classInterfaceService.saveBatchClassInterface(List.of(classInterface(9001L, "IFACE_B"), classInterface(9002L, "IFACE_C"),
                classInterface(9003L, "IFACE_D")));

        classInterfaceService.deleteById(a);
        assertEquals(Set.of("IFACE_B"), codes(classInterfaceQueryService.findByDomainClassId(9001L), ClassInterface::getCode));
        classInterfaceService.deleteByDomainClassId(9001L);
        // Both delete-by-class methods clear their own class's interfaces, while class 9003 keeps
        // IFACE_D.
        classInterfaceService.deleteClassInterfaceByClassId(9002L);
        assertTrue(classInterfaceQueryService.findByDomainClassId(9001L).isEmpty());
        assertTrue(classInterfaceQueryService.findByDomainClassId(9002L).isEmpty());
        assertEquals(Set.of("IFACE_D"), codes(classInterfaceQueryService.findByDomainClassId(9003L), ClassInterface::getCode));
    }

    @Test
    void classInterfacesAreLookedUp() throws Exception {
        Long a = classInterfaceService.saveClassInterface(classInterface(10001L, "API_A"));
        Long b = classInterfaceService.saveClassInterface(classInterface(10001L, "API_B"));

        assertEquals(a, classInterfaceQueryService.findByCode("API_A").get(0).getDomainClassInterfaceId());
        assertEquals(Set.of("API_A", "API_B"), codes(classInterfaceQueryService.findByDomainClassId(10001L), ClassInterface::getCode));
        assertEquals(Set.of("API_A", "API_B"), codes(classInterfaceQueryService.findByIdList(List.of(a, b)), ClassInterface::getCode));
        assertEquals("API_B", classInterfaceQueryService.findById(b).getCode());
        // An unknown id gives null instead of throwing.
        assertNull(classInterfaceQueryService.findById(-1L));
    }
}
