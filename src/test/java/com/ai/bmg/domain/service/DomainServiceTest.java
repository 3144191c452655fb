package com.ai.bmg.domain.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.model.DomainImportLog;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DomainServiceTest extends ServiceTestBase {

    @Autowired
    private DomainImportLogService domainImportLogService;
    @Autowired
    private DomainImportLogQueryService domainImportLogQueryService;

    @Test
    void createdAndSavedDomainsAreFoundByCode() throws Exception {
        Long domainId = domainService.createDomain("Billing", "J1_BILL", "2.0", "Bills", null, null);

        Domain domain = domainQueryService.findByCode("J1_BILL");
        assertEquals(domainId, domain.getDomainId());
        assertEquals("Billing", domain.getName());
        assertEquals("2.0", domain.getVersion());
        assertEquals("Bills", domain.getDescription());

        domain.setName("Billing 2");
        domainService.saveDomain(domain);
        domainService.saveBatchDomain(List.of(domain("J1_A", "1"), domain("J1_B", "1")));
        assertEquals("Billing 2", domainQueryService.findByCode("J1_BILL").getName());
        assertEquals("J1_A name", domainQueryService.findByCode("J1_A").getName());
        assertEquals("J1_B name", domainQueryService.findByCode("J1_B").getName());
    }

    @Test
    void addedAndSavedServicesBelongToTheirDomain() throws Exception {
        Long domainId = domainService.createDomain("Cart", "J11", "1", null, null, null);

        domainService.addDomainService(domainId, service(null, "J11_ADD", "1"));
        domainService.saveDomainService(service(domainId, "J11_SAVE", "1"));
        domainServiceService.saveDomainService(service(domainId, "J11_SAVE2", "1"));
        domainServiceService.saveBatchDomainService(List.of(service(domainId, "J11_B1", "1"), service(domainId, "J11_B2", "1")));

        assertEquals(Set.of("J11_ADD", "J11_SAVE", "J11_SAVE2", "J11_B1", "J11_B2"),
                codes(serviceQueryService.findByDomainId(domainId), s -> s.getCode()));
        assertThrows(BusinessObjectNotFoundException.class,
                () -> domainService.addDomainService(-1L, service(null, "J11_LOST", "1")));
    }

    @Test
    void deletingAServiceKeepsTheOthersOrDropsTheDomainWithItsLastOne() throws Exception {
        Long two = domainService.createDomain("Two", "J12_TWO", "1", null, null, null);
        domainService.addDomainService(two, service(null, "J12_A", "1"));
        domainService.addDomainService(two, service(null, "J12_B", "1"));
        Long one = domainService.createDomain("One", "J12_ONE", "1", null, null, null);
        domainService.addDomainService(one, service(null, "J12_C", "1"));
        Long cId = serviceQueryService.findByCode("J12_C").get(0).getDomainServiceId();
        Long bId = serviceQueryService.findByCode("J12_B").get(0).getDomainServiceId();
        assertThrows(BusinessObjectNotFoundException.class, () -> domainService.deleteDomainService(two, cId));
        assertThrows(BusinessObjectNotFoundException.class, () -> domainService.deleteDomainService(one, bId));
        assertEquals(Set.of("J12_A", "J12_B"), codes(serviceQueryService.findByDomainId(two), s -> s.getCode()));
        assertEquals(Set.of("J12_C"), codes(serviceQueryService.findByDomainId(one), s -> s.getCode()));

        domainService.deleteDomainService(two, serviceQueryService.findByCode("J12_A").get(0).getDomainServiceId());
        assertEquals(Set.of("J12_B"), codes(serviceQueryService.findByDomainId(two), s -> s.getCode()));
        domainService.deleteDomainService(one, serviceQueryService.findByCode("J12_C").get(0).getDomainServiceId());
        assertNull(domainQueryService.findDomain(one));
        assertTrue(serviceQueryService.findByCode("J12_C").isEmpty());

        com.ai.bmg.domain.model.DomainService onInterface = service(two, "J12_G", "1");
        onInterface.setDomainClassInterfaceId(12001L);
        domainServiceService.saveDomainService(onInterface);
        domainService.deleteDomainService(domainService.saveDomainService(service(two, "J12_D", "1")));
        domainServiceService.deleteById(domainService.saveDomainService(service(two, "J12_E", "1")));
        domainServiceService.deleteDomainServiceByDomainServiceId(domainService.saveDomainService(service(two, "J12_F", "1")));
        domainServiceService.deleteByDomainClassInterfaceId(12001L);
        assertEquals(Set.of("J12_B"), codes(serviceQueryService.findByDomainId(two), s -> s.getCode()));
        assertThrows(BusinessObjectNotFoundException.class, () -> domainService.deleteDomainService(-1L, 1L));
    }

    @Test
    void deletingADomainRemovesWhatHangsOnItAndNothingElse() throws Exception {
        Tree gone = tree("J5");
        Tree kept = tree("J5K");

        domainClassService.deleteEnumValuesByDomainId(gone.domainId);
        domainClassService.deleteExtensionByDomainId(gone.domainId);
        domainClassService.deleteDomainServicesByDomainId(gone.domainId);
        domainClassService.deleteClassInterfacesByDomainId(gone.domainId);
        domainClassService.deleteDomainClassByDomainId(gone.domainId);
        domainService.deleteDomain(gone.domainId);

        assertEquals(List.of(0, 0, 0, 0, 0), rowsHangingOn(gone, "J5"));
        assertNull(domainQueryService.findDomain(gone.domainId));
        assertEquals(List.of(1, 1, 1, 1, 1), rowsHangingOn(kept, "J5K"));

        domainClassService.deleteByDomainId(kept.domainId);
        domainService.deleteByDomainId(kept.domainId);
        assertTrue(domainClassQueryService.findByDomainId(kept.domainId).isEmpty());
        assertTrue(serviceQueryService.findByDomainId(kept.domainId).isEmpty());
        assertNull(domainQueryService.findDomain(kept.domainId));
    }

    @Test
    void importLogsAreFoundWhenActive() throws Exception {
        Long active = domainImportLogService.saveDomainImportLog(importLog(6001L, "1"));
        Long other = domainImportLogService.saveDomainImportLog(importLog(6002L, "1"));
        domainImportLogService.saveDomainImportLog(importLog(6001L, "0"));

        assertEquals(Set.of(String.valueOf(active), String.valueOf(other)), codes(
                domainImportLogQueryService.findByDomainIdIn(List.of(6001L, 6002L)), log -> log.getServiceImportLogId()));
    }

    private List<Integer> rowsHangingOn(Tree tree, String prefix) throws Exception {
        return List.of(extensionQueryService.findByEnumCode(prefix + "_V").size(),
                extensionQueryService.findByDomainServiceId(tree.serviceId).size(),
                serviceQueryService.findByDomainId(tree.domainId).size(),
                classInterfaceQueryService.findByDomainClassId(tree.classId).size(),
                domainClassQueryService.findByDomainId(tree.domainId).size());
    }

    private static DomainImportLog importLog(Long domainId, String dataStatus) {
        DomainImportLog log = new DomainImportLog();
        log.setDomainId(domainId);
        log.setDataStatus(dataStatus);
        return log;
    }
}
