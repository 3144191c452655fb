package com.ai.bmg.domain.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ai.bmg.domain.model.Domain;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class DomainServiceTest {

    @Autowired
    private DomainService domainService;
    @Autowired
    private DomainQueryService domainQueryService;

    @Test
    void createdDomainIsFoundByCode() throws Exception {
        Long domainId = domainService.createDomain("Billing", "J1_BILL", "2.0", "Bills", null, null);

        Domain domain = domainQueryService.findByCode("J1_BILL");
        assertEquals(domainId, domain.getDomainId());
        assertEquals("Billing", domain.getName());
        assertEquals("2.0", domain.getVersion());
        assertEquals("Bills", domain.getDescription());
    }
}
