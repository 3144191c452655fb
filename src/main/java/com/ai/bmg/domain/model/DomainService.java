/*
 * Maps one row of the domain-service table as a flat JPA entity whose links to its domain and
 * class interfaces are stored as bare ids. Domain reaches these rows through its cascaded
 * one-to-many list on the same DOMAIN_ID column. The custom repository queries select them by
 * those ids, by name and code patterns, by whether the interface id is null, and by the ESB
 * columns.
 */
package com.ai.bmg.domain.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A service of a domain; one with an ESB code is an ESB service. Maps BMG_DOMAIN_SERVICE.
 */
@Entity
@Table(name = "BMG_DOMAIN_SERVICE")
public class DomainService {

    /**
     * Assigned by the database on insert. Extension rows refer to it through DOMAIN_SERVICE_ID,
     * and findDomainInfoOfDomainServiceId returns it as the first element of each row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DOMAIN_SERVICE_ID")
    private Long domainServiceId;

    /**
     * This is the same DOMAIN_ID column that Domain's service list joins on; queries match it
     * against Domain.domainId.
     */
    @Column(name = "DOMAIN_ID")
    private Long domainId;

    /**
     * listUnRelatedDomainService looks for a null value here. When it is set,
     * findAllExtensionsWithServiceParamNames follows it to the ClassInterface whose method
     * parameters it attaches to each extension of this service.
     */
    @Column(name = "DOMAIN_CLASS_INTERFACE_ID")
    private Long domainClassInterfaceId;

    @Column(name = "HTTP_CALL_CLASS_INTERFACE_ID")
    private Long httpCallClassInterfaceId;

    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    @Column(name = "SOURCE")
    private String source;

    @Column(name = "DESCRIPTION")
    private String description;

    @Column(name = "TAGS")
    private String tags;

    /**
     * queryDomainServiceByConditionWithoutBAO keeps only services where this is not null, and then
     * also filters it with a contains pattern.
     */
    @Column(name = "ESB_CODE")
    private String esbCode;

    /**
     * queryDomainServiceByConditionWithoutBAO matches this with a LIKE pattern, so a service with
     * a null value here is left out of that result.
     */
    @Column(name = "ESB_NAME")
    private String esbName;

    @Column(name = "DATA_STATUS")
    private String dataStatus;

    /**
     * All three dates are stored as TIMESTAMPs, keeping the time of day.
     */
    @Column(name = "DATA_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataDate;

    @Column(name = "CREATE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDate;

    @Column(name = "DONE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date doneDate;

    public Long getDomainServiceId() {
        return domainServiceId;
    }

    public void setDomainServiceId(Long domainServiceId) {
        this.domainServiceId = domainServiceId;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public Long getDomainClassInterfaceId() {
        return domainClassInterfaceId;
    }

    public void setDomainClassInterfaceId(Long domainClassInterfaceId) {
        this.domainClassInterfaceId = domainClassInterfaceId;
    }

    public Long getHttpCallClassInterfaceId() {
        return httpCallClassInterfaceId;
    }

    public void setHttpCallClassInterfaceId(Long httpCallClassInterfaceId) {
        this.httpCallClassInterfaceId = httpCallClassInterfaceId;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getEsbCode() {
        return esbCode;
    }

    public void setEsbCode(String esbCode) {
        this.esbCode = esbCode;
    }

    public String getEsbName() {
        return esbName;
    }

    public void setEsbName(String esbName) {
        this.esbName = esbName;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Date getDataDate() {
        return dataDate;
    }

    public void setDataDate(Date dataDate) {
        this.dataDate = dataDate;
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
}
