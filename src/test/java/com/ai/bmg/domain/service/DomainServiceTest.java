/*
 * Drives DomainService and its companion services against the shared test database and checks
 * results through the query services. Each test saves rows under codes of its own, acts on them,
 * then reads them back by code or by owning id. Sets of codes are compared through codes(), so
 * order and duplicates do not matter. Deletions are checked from both sides: the targeted rows
 * disappear, while a second domain or service built the same way keeps its rows.
 */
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
        // The description is the fourth argument; the last two are passed as null and are never
        // read back here.
        Long domainId = domainService.createDomain("Billing", "CREATED_BILL", "2.0", "Bills", null, null);

        Domain domain = domainQueryService.findByCode("CREATED_BILL");
        assertEquals(domainId, domain.getDomainId());
        assertEquals("Billing", domain.getName());
        assertEquals("2.0", domain.getVersion());
        assertEquals("Bills", domain.getDescription());

        domain.setName("Billing 2");
        domainService.saveDomain(domain);
        // Batch domains come from domain(), which names each one by its code plus " name", hence
        // the expected "CREATED_A name" below.
        domainService.saveBatchDomain(List.of(domain("CREATED_A", "1"), domain("CREATED_B", "1")));
        assertEquals("Billing 2", domainQueryService.findByCode("CREATED_BILL").getName());
        assertEquals("CREATED_A name", domainQueryService.findByCode("CREATED_A").getName());
        assertEquals("CREATED_B name", domainQueryService.findByCode("CREATED_B").getName());
    }

    @Test
    void addedAndSavedServicesBelongToTheirDomain() throws Exception {
        Long domainId = domainService.createDomain("Cart", "CART", "1", null, null, null);

        // The service carries no domain id. The test expects addDomainService to attach it to
        // domainId, so CART_ADD is listed under that domain below.
        domainService.addDomainService(domainId, service(null, "CART_ADD", "1"));
        domainService.saveDomainService(service(domainId, "CART_SAVE", "1"));
        domainServiceService.saveDomainService(service(domainId, "CART_SAVE2", "1"));
        domainServiceService.saveBatchDomainService(List.of(service(domainId, "CART_B1", "1"), service(domainId, "CART_B2", "1")));

        assertEquals(Set.of("CART_ADD", "CART_SAVE", "CART_SAVE2", "CART_B1", "CART_B2"),
                codes(serviceQueryService.findByDomainId(domainId), s -> s.getCode()));
        // -1 is no saved domain id, so the add is expected to throw
        // BusinessObjectNotFoundException.
        assertThrows(BusinessObjectNotFoundException.class,
                () -> domainService.addDomainService(-1L, service(null, "CART_LOST", "1")));
    }

    @Test
    void deletingAServiceKeepsTheOthersOrDropsTheDomainWithItsLastOne() throws Exception {
        Long two = domainService.createDomain("Two", "REMOVE_TWO", "1", null, null, null);
        domainService.addDomainService(two, service(null, "REMOVE_A", "1"));
        domainService.addDomainService(two, service(null, "REMOVE_B", "1"));
        Long one = domainService.createDomain("One", "REMOVE_ONE", "1", null, null, null);
        domainService.addDomainService(one, service(null, "REMOVE_C", "1"));
        // Services are fetched by code to learn their ids; get(0) relies on each code being saved
        // once in the shared database.
        Long cId = serviceQueryService.findByCode("REMOVE_C").get(0).getDomainServiceId();
        Long bId = serviceQueryService.findByCode("REMOVE_B").get(0).getDomainServiceId();
        // Each call pairs a domain with a service of the other domain. Both calls must throw, and
        // the two asserts after them show that both domains keep all their services.
        assertThrows(BusinessObjectNotFoundException.class, () -> domainService.deleteDomainService(two, cId));
        assertThrows(BusinessObjectNotFoundException.class, () -> domainService.deleteDomainService(one, bId));
        assertEquals(Set.of("REMOVE_A", "REMOVE_B"), codes(serviceQueryService.findByDomainId(two), s -> s.getCode()));
        assertEquals(Set.of("REMOVE_C"), codes(serviceQueryService.findByDomainId(one), s -> s.getCode()));

        domainService.deleteDomainService(two, serviceQueryService.findByCode("REMOVE_A").get(0).getDomainServiceId());
        assertEquals(Set.of("REMOVE_B"), codes(serviceQueryService.findByDomainId(two), s -> s.getCode()));
        // REMOVE_C is the only service of domain one, so deleting it is expected to drop the
        // domain as well, and findDomain then returns null.
        domainService.deleteDomainService(one, serviceQueryService.findByCode("REMOVE_C").get(0).getDomainServiceId());
        assertNull(domainQueryService.findDomain(one));
        assertTrue(serviceQueryService.findByCode("REMOVE_C").isEmpty());

        com.ai.bmg.domain.model.DomainService onInterface = service(two, "REMOVE_G", "1");
        // This service is tied to interface 12001 only, so deleteByDomainClassInterfaceId below is
        // the call that removes it.
        onInterface.setDomainClassInterfaceId(12001L);
        domainServiceService.saveDomainService(onInterface);
        // saveDomainService returns the new id, which is fed straight into a delete. D, E and F
        // each go through a different delete method, and after all of them only REMOVE_B is left.
        domainService.deleteDomainService(domainService.saveDomainService(service(two, "REMOVE_D", "1")));
        domainServiceService.deleteById(domainService.saveDomainService(service(two, "REMOVE_E", "1")));
        domainServiceService.deleteDomainServiceByDomainServiceId(domainService.saveDomainService(service(two, "REMOVE_F", "1")));
        domainServiceService.deleteByDomainClassInterfaceId(12001L);
        assertEquals(Set.of("REMOVE_B"), codes(serviceQueryService.findByDomainId(two), s -> s.getCode()));
        assertThrows(BusinessObjectNotFoundException.class, () -> domainService.deleteDomainService(-1L, 1L));
    }

    @Test
    void deletingADomainRemovesWhatHangsOnItAndNothingElse() throws Exception {
        // Two identical trees are built, so that deletes aimed at GONE can be shown not to reach
        // KEPT.
        Tree gone = tree("GONE");
        Tree kept = tree("KEPT");

        // Deletes run from the leaves up (enum values, extensions, services, interfaces, classes,
        // then the domain), each scoped by the domain id.
        domainClassService.deleteEnumValuesByDomainId(gone.domainId);
        domainClassService.deleteExtensionByDomainId(gone.domainId);
        domainClassService.deleteDomainServicesByDomainId(gone.domainId);
        domainClassService.deleteClassInterfacesByDomainId(gone.domainId);
        domainClassService.deleteDomainClassByDomainId(gone.domainId);
        domainService.deleteDomain(gone.domainId);

        // Every level of GONE reads zero, while KEPT still shows one row per level, which shows
        // each delete stayed within its domain id.
        assertEquals(List.of(0, 0, 0, 0, 0), rowsHangingOn(gone, "GONE"));
        assertNull(domainQueryService.findDomain(gone.domainId));
        assertEquals(List.of(1, 1, 1, 1, 1), rowsHangingOn(kept, "KEPT"));

        // These two broader deletes clear KEPT's classes, its services and the domain itself in
        // two calls.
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
        // This log has the same domain as the first one but status "0", so findByDomainIdIn is
        // expected to skip it.
        domainImportLogService.saveDomainImportLog(importLog(6001L, "0"));

        // String.valueOf is applied on both sides, so the Long ids returned by the saves compare
        // with whatever getServiceImportLogId returns.
        assertEquals(Set.of(String.valueOf(active), String.valueOf(other)), codes(
                domainImportLogQueryService.findByDomainIdIn(List.of(6001L, 6002L)), log -> log.getServiceImportLogId()));
    }

    /**
     * Counts come in a fixed order matching the asserted lists: enum values coded prefix_V,
     * extensions of the tree's service, services of its domain, interfaces of its class, and
     * classes of its domain.
     */
    private List<Integer> rowsHangingOn(Tree tree, String prefix) throws Exception {
        return List.of(extensionQueryService.findByEnumCode(prefix + "_V").size(),
                extensionQueryService.findByDomainServiceId(tree.serviceId).size(),
                serviceQueryService.findByDomainId(tree.domainId).size(),
                classInterfaceQueryService.findByDomainClassId(tree.classId).size(),
                domainClassQueryService.findByDomainId(tree.domainId).size());
    }

    /**
     * Sets only the domain id and the status, the two fields findByDomainIdIn is checked against.
     */
    private static DomainImportLog importLog(Long domainId, String dataStatus) {
        DomainImportLog log = new DomainImportLog();
        log.setDomainId(domainId);
        log.setDataStatus(dataStatus);
        return log;
    }
}
