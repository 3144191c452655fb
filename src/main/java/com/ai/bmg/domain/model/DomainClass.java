/*
 * Maps one row of the domain-class table as a flat JPA entity. DOMAIN_ID is a bare number rather
 * than a relation, so the class is looked up by it in DomainClassRepository and removed by it in
 * deleteDomainClassByDomainId.
 */
package com.ai.bmg.domain.model;


import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A class of a domain. Maps BMG_DOMAIN_CLASS.
 */
@Entity
@Table(name = "BMG_DOMAIN_CLASS")
public class DomainClass {

    /**
     * Generated by the database on insert; ClassInterface rows point here through their
     * DOMAIN_CLASS_ID.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DOMAIN_CLASS_ID")
    private Long domainClassId;

    @Column(name = "DOMAIN_ID")
    private Long domainId;

    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    /**
     * Held as a String, not a boolean; findDomainClassBasicInfos returns it raw as the fourth
     * element of each row.
     */
    @Column(name = "IS_INNER")
    private String isInner;

    @Column(name = "CUSTOM_SERV_CLASS_NAME")
    private String customServClassName;

    @Column(name = "CONTROLLER_MAP_PATH")
    private String controllerMapPath;

    /**
     * findAllDomainClassInfoToRedis and findDomainClassBasicInfos read only classes whose value is
     * '1', while findDomainClassByDomainClassIdAndDataStatus takes the wanted value as a
     * parameter.
     */
    @Column(name = "DATA_STATUS")
    private String dataStatus;

    public Long getDomainClassId() {
        return domainClassId;
    }

    public void setDomainClassId(Long domainClassId) {
        this.domainClassId = domainClassId;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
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

    public String getIsInner() {
        return isInner;
    }

    public void setIsInner(String isInner) {
        this.isInner = isInner;
    }

    public String getCustomServClassName() {
        return customServClassName;
    }

    public void setCustomServClassName(String customServClassName) {
        this.customServClassName = customServClassName;
    }

    public String getControllerMapPath() {
        return controllerMapPath;
    }

    public void setControllerMapPath(String controllerMapPath) {
        this.controllerMapPath = controllerMapPath;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }
}
