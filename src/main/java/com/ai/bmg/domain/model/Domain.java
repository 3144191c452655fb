/*
 * Maps one row of the domain table and owns the domain's service rows through a one-to-many list;
 * the other columns are plain values with getters and setters. Saving or deleting a Domain through
 * JPA carries the same operation down to every DomainService in that list. Classes, interfaces and
 * extensions are linked only by stored ids and are removed through the bulk deletes of
 * DomainRepositoryCustomImpl.
 */
package com.ai.bmg.domain.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A domain of the registry; it holds its domain services. Maps BMG_DOMAIN.
 */
@Entity
@Table(name = "BMG_DOMAIN")
public class Domain {

    /**
     * The database assigns this key on insert; DomainService, DomainClass and DomainImportLog
     * refer back to it through their DOMAIN_ID columns.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DOMAIN_ID")
    private Long domainId;

    @Column(name = "NAME")
    private String name;

    @Column(name = "CODE")
    private String code;

    @Column(name = "VERSION")
    private String version;

    @Column(name = "DESCRIPTION")
    private String description;

    @Column(name = "INTERFACE_TYPE")
    private String interfaceType;

    @Column(name = "HTTP_IP_PORT")
    private String httpIpPort;

    @Column(name = "GROUP_ID")
    private String groupId;

    @Column(name = "JAR_PKG_NAME")
    private String jarPkgName;

    /**
     * Stored as a bare id; findDomainByAbilityId filters on it.
     */
    @Column(name = "ABILITY_ID")
    private Long abilityId;

    /**
     * DomainRepository's native queries keep only domains whose value is '1', while the custom
     * queries compare it with whatever status the caller passes.
     */
    @Column(name = "DATA_STATUS")
    private String dataStatus;

    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Column(name = "CREATE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDate;

    /**
     * findByDataStatusOrderByDoneDateDesc and its code-filtered variant sort on this column,
     * newest first.
     */
    @Column(name = "DONE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date doneDate;

    /**
     * With cascade ALL, persisting, merging or removing the domain does the same to each listed
     * service, and orphanRemoval deletes a service row once it is taken out of the list. The join
     * column is DOMAIN_ID in the service table, the same column DomainService maps as its domainId
     * field.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "DOMAIN_ID")
    private List<DomainService> domainServices = new ArrayList<>();

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getHttpIpPort() {
        return httpIpPort;
    }

    public void setHttpIpPort(String httpIpPort) {
        this.httpIpPort = httpIpPort;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getJarPkgName() {
        return jarPkgName;
    }

    public void setJarPkgName(String jarPkgName) {
        this.jarPkgName = jarPkgName;
    }

    public Long getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(Long abilityId) {
        this.abilityId = abilityId;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(Date doneDate) {
        this.doneDate = doneDate;
    }

    public List<DomainService> getDomainServices() {
        return domainServices;
    }

    public void setDomainServices(List<DomainService> domainServices) {
        this.domainServices = domainServices;
    }
}
