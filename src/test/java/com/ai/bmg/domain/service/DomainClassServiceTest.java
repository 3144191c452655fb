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
                List.of(domainClass(7001L, "J7_A", "1"), domainClass(7001L, "J7_B", "1")));
        Long c = domainClassService.saveDomainClass(domainClass(7001L, "J7_C", "1"));
        domainClassService.deleteById(saved.get(0).getDomainClassId());

        assertEquals(Set.of("J7_B", "J7_C"), codes(domainClassQueryService.findByDomainId(7001L), DomainClass::getCode));
        assertEquals("J7_C", domainClassQueryService.findById(c).getCode());
    }

    @Test
    void domainClassesAreLookedUp() throws Exception {
        Tree tree = tree("J8");
        Long voided = domainClassService.saveDomainClass(domainClass(tree.domainId, "J8_X", "0"));

        assertEquals(tree.classId, domainClassQueryService.findByCode("J8_C").getDomainClassId());
        assertEquals("J8_C", domainClassQueryService.findById(tree.classId).getCode());
        assertEquals(Set.of("J8_C", "J8_X"), codes(domainClassQueryService.findByDomainId(tree.domainId), DomainClass::getCode));
        assertEquals(Set.of("J8_C", "J8_X"), codes(domainClassQueryService.findByIdList(List.of(tree.classId, voided)), DomainClass::getCode));
        assertEquals("J8_C", domainClassQueryService.findDomainClassByDomainClassIdAndDataStatus(tree.classId, "1").getCode());
        assertNull(domainClassQueryService.findDomainClassByDomainClassIdAndDataStatus(tree.classId, "0"));
        assertEquals(tree.classId, domainClassQueryService.findDomainClassIdByDomainClassInterfaceId(tree.interfaceId));
        assertEquals(List.of("J8_C"), domainClassQueryService.findDomainClassCodeByDomainCodesAndExistExtension(List.of("J8")));
        assertEquals(Map.of("domainClassId", tree.classId, "domainId", tree.domainId, "code", "J8_C", "name", "J8_C name"),
                domainClassQueryService.findDomainClassByHttpCallClassInterfaceId(tree.interfaceId));
        assertNull(domainClassQueryService.findDomainClassByHttpCallClassInterfaceId(-1L));

        Set<String> active = codes(domainClassQueryService.findAllActive(), DomainClass::getCode);
        assertTrue(active.contains("J8_C"));
        assertFalse(active.contains("J8_X"));
        List<Map> cached = domainClassQueryService.findAllDomainClassInfoToRedis();
        assertEquals(Map.of("domainId", tree.domainId.toString(), "code", "J8_C", "name", "J8_C name"), byKey(cached, "code", "J8_C"));
        assertFalse(codes(cached, map -> map.get("code")).contains("J8_X"));
    }

    @Test
    void classInterfacesAreSavedAndDeleted() throws Exception {
        Long a = classInterfaceService.saveClassInterface(classInterface(9001L, "J9_A"));
        classInterfaceService.saveBatchClassInterface(List.of(classInterface(9001L, "J9_B"), classInterface(9002L, "J9_C"),
                classInterface(9003L, "J9_D")));

        classInterfaceService.deleteById(a);
        assertEquals(Set.of("J9_B"), codes(classInterfaceQueryService.findByDomainClassId(9001L), ClassInterface::getCode));
        classInterfaceService.deleteByDomainClassId(9001L);
        classInterfaceService.deleteClassInterfaceByClassId(9002L);
        assertTrue(classInterfaceQueryService.findByDomainClassId(9001L).isEmpty());
        assertTrue(classInterfaceQueryService.findByDomainClassId(9002L).isEmpty());
        assertEquals(Set.of("J9_D"), codes(classInterfaceQueryService.findByDomainClassId(9003L), ClassInterface::getCode));
    }

    @Test
    void classInterfacesAreLookedUp() throws Exception {
        Long a = classInterfaceService.saveClassInterface(classInterface(10001L, "J10_A"));
        Long b = classInterfaceService.saveClassInterface(classInterface(10001L, "J10_B"));

        assertEquals(a, classInterfaceQueryService.findByCode("J10_A").get(0).getDomainClassInterfaceId());
        assertEquals(Set.of("J10_A", "J10_B"), codes(classInterfaceQueryService.findByDomainClassId(10001L), ClassInterface::getCode));
        assertEquals(Set.of("J10_A", "J10_B"), codes(classInterfaceQueryService.findByIdList(List.of(a, b)), ClassInterface::getCode));
        assertEquals("J10_B", classInterfaceQueryService.findById(b).getCode());
        assertNull(classInterfaceQueryService.findById(-1L));
    }
}
