/*
 * Gives the test classes a Spring Boot context, the autowired services they call, and factory
 * methods that fill the few fields the services and lookups need. tree() chains the saves: each
 * save returns the id that the next, child row is built with, from the domain down to the enum
 * value. Factory methods set a code, a name of code plus " name", and a data status. Tests use "1"
 * for active rows and "0" for voided ones, and they assert on these derived names and fixed
 * values.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.ClassInterface;
import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.model.DomainClass;
import com.ai.bmg.domain.model.EnumValue;
import com.ai.bmg.domain.model.Extension;
import com.ai.bmg.domain.repository.EnumValueRepository;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The services of the context of DomainExample, and the rows the tests build with them. The
 * tests share one database, so each uses codes and ids of its own.
 */
@SpringBootTest
abstract class ServiceTestBase {

    /**
     * Package-private, so subclasses in the same package read these fields directly.
     */
    @Autowired
    DomainService domainService;
    @Autowired
    DomainQueryService domainQueryService;
    @Autowired
    DomainServiceService domainServiceService;
    @Autowired
    DomainServiceQueryService serviceQueryService;
    @Autowired
    DomainClassService domainClassService;
    @Autowired
    DomainClassQueryService domainClassQueryService;
    @Autowired
    ClassInterfaceService classInterfaceService;
    @Autowired
    ClassInterfaceQueryService classInterfaceQueryService;
    @Autowired
    ExtensionService extensionService;
    @Autowired
    ExtensionQueryService extensionQueryService;
    /** No service saves enum values, so the tests save them through their repository. */
    @Autowired
    EnumValueRepository enumValueRepository;
    /** For BMG_BIZ_IDENTIFIER and BMG_EXT_IMPL, which have no entity. */
    @Autowired
    JdbcTemplate jdbcTemplate;

    /** The ids of a domain with a class, an interface of it, a service on that interface, an extension of it and an enum value. */
    static class Tree {
        /**
         * tree() fills each id in the order the rows are saved; subclasses read them to target or
         * count one level of the tree.
         */
        Long domainId;
        Long classId;
        Long interfaceId;
        Long serviceId;
        Long extensionId;
        Long enumValueId;
    }

    /** An active tree whose codes are the prefix, then prefix_C, _I, _S, _E and _V. */
    Tree tree(String prefix) throws Exception {
        Tree tree = new Tree();
        Domain domain = domain(prefix, "1");
        domain.setInterfaceType("1");
        domain.setHttpIpPort("localhost:8080");
        domain.setGroupId("group." + prefix);
        domain.setJarPkgName(prefix + ".jar");
        // saveDomain returns the saved Domain, while the other saves used here return the new id
        // as a Long.
        tree.domainId = domainService.saveDomain(domain).getDomainId();
        DomainClass domainClass = domainClass(tree.domainId, prefix + "_C", "1");
        domainClass.setCustomServClassName(prefix + "Service");
        domainClass.setControllerMapPath("/" + prefix);
        domainClass.setIsInner("0");
        tree.classId = domainClassService.saveDomainClass(domainClass);
        ClassInterface classInterface = classInterface(tree.classId, prefix + "_I");
        classInterface.setMethodMapPath("/run");
        classInterface.setRestType("POST");
        // The tree's extensions report these parameters as "p1,p2" through
        // findAllExtensionsWithServiceParamNames.
        classInterface.setMethodParameters("p1,p2");
        tree.interfaceId = classInterfaceService.saveClassInterface(classInterface);
        com.ai.bmg.domain.model.DomainService service = service(tree.domainId, prefix + "_S", "1");
        // Both the service and the extension are bound to the interface, so a lookup by interface
        // id finds the tree's extension.
        service.setDomainClassInterfaceId(tree.interfaceId);
        tree.serviceId = domainService.saveDomainService(service);
        Extension extension = extension(tree.serviceId, prefix + "_E", "1");
        extension.setDomainClassInterfaceId(tree.interfaceId);
        tree.extensionId = extensionService.saveExtension(extension);
        tree.enumValueId = enumValue(tree.extensionId, prefix + "_V");
        return tree;
    }

    /**
     * Fills code, name and status only; tests that check names expect the code plus " name".
     */
    static Domain domain(String code, String dataStatus) {
        Domain domain = new Domain();
        domain.setCode(code);
        domain.setName(code + " name");
        domain.setDataStatus(dataStatus);
        return domain;
    }

    static DomainClass domainClass(Long domainId, String code, String dataStatus) {
        DomainClass domainClass = new DomainClass();
        domainClass.setDomainId(domainId);
        domainClass.setCode(code);
        domainClass.setName(code + " name");
        domainClass.setDataStatus(dataStatus);
        return domainClass;
    }

    static ClassInterface classInterface(Long domainClassId, String code) {
        ClassInterface classInterface = new ClassInterface();
        classInterface.setDomainClassId(domainClassId);
        classInterface.setCode(code);
        classInterface.setName(code + " name");
        classInterface.setDataStatus("1");
        return classInterface;
    }

    static com.ai.bmg.domain.model.DomainService service(Long domainId, String code, String dataStatus) {
        com.ai.bmg.domain.model.DomainService service = new com.ai.bmg.domain.model.DomainService();
        service.setDomainId(domainId);
        service.setCode(code);
        service.setName(code + " name");
        service.setDataStatus(dataStatus);
        return service;
    }

    /**
     * The type is set to "ENUM" in every case, which is the type the cache export reports.
     */
    static Extension extension(Long domainServiceId, String code, String dataStatus) {
        Extension extension = new Extension();
        extension.setDomainServiceId(domainServiceId);
        extension.setCode(code);
        extension.setName(code + " name");
        extension.setType("ENUM");
        extension.setDataStatus(dataStatus);
        return extension;
    }

    /**
     * Every enum value is saved as a default (isDefault "1"), and the generated id is read from
     * the entity the repository returns.
     */
    Long enumValue(Long extensionId, String code) {
        EnumValue enumValue = new EnumValue();
        enumValue.setExtensionId(extensionId);
        enumValue.setCode(code);
        enumValue.setIsDefault("1");
        return enumValueRepository.save(enumValue).getEnumValueId();
    }

    /** Noon of a yyyy-MM-dd day. */
    static Date date(String day) {
        // Timestamp.valueOf needs the yyyy-[m]m-[d]d form and throws IllegalArgumentException
        // otherwise. Noon lies inside any window from the day before to the day after, and equals
        // a bound built with date() for the same day.
        return Timestamp.valueOf(day + " 12:00:00");
    }

    /** The first map whose key holds the value. */
    static Map byKey(List<? extends Map> maps, String key, Object value) {
        // value.equals is used, so value must not be null and must share the stored type. When no
        // map matches, orElseThrow throws NoSuchElementException.
        return maps.stream().filter(map -> value.equals(map.get(key))).findFirst().orElseThrow();
    }

    static <T> Set<String> codes(Collection<T> items, Function<T, ?> code) {
        // String.valueOf turns a null code into "null", and collecting into a set drops order and
        // duplicates.
        return items.stream().map(item -> String.valueOf(code.apply(item))).collect(Collectors.toSet());
    }
}
