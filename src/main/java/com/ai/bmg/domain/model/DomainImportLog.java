/*
 * Maps one row of the import-log table as a flat JPA entity, tied to its domain only through the
 * stored DOMAIN_ID number. DomainImportLogRepository reads these rows by status and by a list of
 * domain ids.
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
 * The log of one import of a domain. Maps BMG_DOMAIN_IMPORT_LOG.
 */
@Entity
@Table(name = "BMG_DOMAIN_IMPORT_LOG")
public class DomainImportLog {

    /**
     * Generated by the database on insert into the SERVICE_IMPORT_LOG_ID column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SERVICE_IMPORT_LOG_ID")
    private Long serviceImportLogId;

    @Column(name = "DOMAIN_ID")
    private Long domainId;

    /**
     * Compared for equality in findByDataStatusAndDomainIdIsIn.
     */
    @Column(name = "DATA_STATUS")
    private String dataStatus;

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Column(name = "CREATE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDate;

    public Long getServiceImportLogId() {
        return serviceImportLogId;
    }

    public void setServiceImportLogId(Long serviceImportLogId) {
        this.serviceImportLogId = serviceImportLogId;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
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
}
