/*
 * Maps one row of the class-interface table to a flat JPA entity with plain getters and setters
 * and no relations. DOMAIN_CLASS_ID is kept as a bare number, so the owning DomainClass is never
 * loaded with it. ClassInterfaceRepository finds and deletes these rows by that number.
 */
package com.ai.bmg.domain.model;


import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An interface (method) of a domain class. Maps BMG_DOMAIN_CLASS_INTERFACE.
 */
@Entity
@Table(name = "BMG_DOMAIN_CLASS_INTERFACE")
public class ClassInterface {

    /**
     * IDENTITY generation lets the database assign the key on insert, so the field stays null on a
     * new object until it is persisted. DomainService and Extension store this value in their own
     * DOMAIN_CLASS_INTERFACE_ID columns.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DOMAIN_CLASS_INTERFACE_ID")
    private Long domainClassInterfaceId;

    @Column(name = "DOMAIN_CLASS_ID")
    private Long domainClassId;

    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    @Column(name = "METHOD_MAP_PATH")
    private String methodMapPath;

    @Column(name = "REST_TYPE")
    private String restType;

    /**
     * findAllExtensionsWithServiceParamNames reads this column and hands it to each Extension as
     * serviceParamNames.
     */
    @Column(name = "METHOD_PARAMETERS")
    private String methodParameters;

    /**
     * The native interface query in DomainRepository picks only rows whose value here is '1'.
     */
    @Column(name = "DATA_STATUS")
    private String dataStatus;

    public Long getDomainClassInterfaceId() {
        return domainClassInterfaceId;
    }

    public void setDomainClassInterfaceId(Long domainClassInterfaceId) {
        this.domainClassInterfaceId = domainClassInterfaceId;
    }

    public Long getDomainClassId() {
        return domainClassId;
    }

    public void setDomainClassId(Long domainClassId) {
        this.domainClassId = domainClassId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethodMapPath() {
        return methodMapPath;
    }

    public void setMethodMapPath(String methodMapPath) {
        this.methodMapPath = methodMapPath;
    }

    public String getRestType() {
        return restType;
    }

    public void setRestType(String restType) {
        this.restType = restType;
    }

    public String getMethodParameters() {
        return methodParameters;
    }

    public void setMethodParameters(String methodParameters) {
        this.methodParameters = methodParameters;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }
}
