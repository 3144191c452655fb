/*
 * Starts the Spring context and creates a domain, one class in it, one interface on that class and
 * one domain service on that interface. Each save returns the new id that links the next record to
 * its parent, so the saves must run in this order. It then reads the records back through the
 * query services and prints codes, the service details map and the service's domain codes.
 */
package com.ai.bmg;

import com.ai.bmg.domain.model.ClassInterface;
import com.ai.bmg.domain.model.DomainClass;
import com.ai.bmg.domain.service.ClassInterfaceQueryService;
import com.ai.bmg.domain.service.ClassInterfaceService;
import com.ai.bmg.domain.service.DomainClassQueryService;
import com.ai.bmg.domain.service.DomainClassService;
import com.ai.bmg.domain.service.DomainQueryService;
import com.ai.bmg.domain.service.DomainService;
import com.ai.bmg.domain.service.DomainServiceQueryService;

import java.util.Collections;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The Spring Boot application of the tests, and the example: it starts the services on an
 * in-memory H2 database, registers a domain with a class, a class interface and a domain service,
 * and prints what the services find of them.
 */
@SpringBootApplication
public class DomainExample {

    public static void main(String[] args) throws Exception {
        // try-with-resources closes the context, so the application exits after printing.
        try (ConfigurableApplicationContext context = SpringApplication.run(DomainExample.class, args)) {
            DomainService domainService = context.getBean(DomainService.class);
            // The second argument is the domain code, which findByCode looks up below. The
            // returned id ties the class and the service to this domain.
            Long domainId = domainService.createDomain("Order", "ORD", "1.0", "Order handling", null, null);

            DomainClass orderClass = new DomainClass();
            orderClass.setDomainId(domainId);
            orderClass.setCode("ORD_ORDER");
            orderClass.setName("Order");
            // Status "1" marks the record active; the active-only lookups skip "0".
            orderClass.setDataStatus("1");
            Long classId = context.getBean(DomainClassService.class).saveDomainClass(orderClass);

            ClassInterface submit = new ClassInterface();
            submit.setDomainClassId(classId);
            submit.setCode("ORD_ORDER_SUBMIT");
            submit.setName("submit");
            submit.setMethodParameters("orderId");
            submit.setDataStatus("1");
            Long interfaceId = context.getBean(ClassInterfaceService.class).saveClassInterface(submit);

            // Fully qualified because the service bean imported above shares the simple name
            // DomainService.
            com.ai.bmg.domain.model.DomainService service = new com.ai.bmg.domain.model.DomainService();
            service.setCode("ORD_SUBMIT");
            service.setName("Submit an order");
            // The interface id links the service to its class, which the details query reaches
            // through the interface.
            service.setDomainClassInterfaceId(interfaceId);
            service.setDomainId(domainId);
            service.setDataStatus("1");
            Long serviceId = domainService.saveDomainService(service);

            DomainServiceQueryService serviceQueries = context.getBean(DomainServiceQueryService.class);
            DomainQueryService domainQueries = context.getBean(DomainQueryService.class);
            System.out.println("Domain ORD has id " + domainQueries.findByCode("ORD").getDomainId());
            System.out.println("Classes of the domain: " + context.getBean(DomainClassQueryService.class)
                    .findByDomainId(domainId).stream().map(DomainClass::getCode).toList());
            System.out.println("Interfaces of the class: " + context.getBean(ClassInterfaceQueryService.class)
                    .findByDomainClassId(classId).stream().map(ClassInterface::getCode).toList());
            System.out.println("Service details: " + serviceQueries.findDomainServiceById(serviceId));
            // Looks up the codes of the domains that own the given service ids.
            System.out.println("Domain codes of the service: "
                    + domainQueries.findDomainCodesByServiceIdsIn(Collections.singletonList(serviceId)));
        }
    }
}
