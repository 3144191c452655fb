/*
 * Maps one row of the extension table as a flat JPA entity, with its service and class interface
 * held as bare ids, plus one transient field filled only by a read query.
 * findAllExtensionsWithServiceParamNames loads each extension together with the method parameters
 * of its service's class interface and copies them into serviceParamNames.
 * findExtensionsByDomainId and the delete methods reach the extensions of a domain through that
 * domain's service ids.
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
import javax.persistence.Transient;

/**
 * An extension point of a domain service. Maps BMG_EXTENSION.
 */
@Entity
@Table(name = "BMG_EXTENSION")
public class Extension {

    /**
     * Generated by the database on insert; EnumValue rows point here through EXTENSION_ID.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "EXTENSION_ID")
    private Long extensionId;

    /**
     * The domain-wide reads and deletes follow this link: an extension belongs to a domain only
     * through the service whose id is stored here.
     */
    @Column(name = "DOMAIN_SERVICE_ID")
    private Long domainServiceId;

    /**
     * This is the extension's own interface link. The join that fills serviceParamNames does not
     * use it but goes through the service's domainClassInterfaceId instead, while
     * DomainClassRepository's extension query joins on this column.
     */
    @Column(name = "DOMAIN_CLASS_INTERFACE_ID")
    private Long domainClassInterfaceId;

    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    @Column(name = "DESCRIPTION")
    private String description;

    /**
     * Held as free text; this class checks no values.
     */
    @Column(name = "TYPE")
    private String type;

    @Column(name = "EXTEN_INTERFACE_CODE")
    private String extenInterfaceCode;

    @Column(name = "DEFAULT_IMPL_CLASS")
    private String defaultImplClass;

    @Column(name = "DEFAULT_IMPL_METHOD_NAME")
    private String defaultImplMethodName;

    @Column(name = "DEFAULT_TEXT")
    private String defaultText;

    /**
     * A plain text column, distinct from serviceParamNames, which comes from the class interface
     * rather than from this row.
     */
    @Column(name = "PARAMETERS")
    private String parameters;

    @Column(name = "DATA_STATUS")
    private String dataStatus;

    /**
     * The TIMESTAMP dates keep both the date and the time of day.
     */
    @Column(name = "DATA_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataDate;

    @Column(name = "CREATE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDate;

    /** METHOD_PARAMETERS of the class interface of this extension's domain service; not persisted. */
    @Transient
    private String serviceParamNames;

    public Long getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(Long extensionId) {
        this.extensionId = extensionId;
    }

    public Long getDomainServiceId() {
        return domainServiceId;
    }

    public void setDomainServiceId(Long domainServiceId) {
        this.domainServiceId = domainServiceId;
    }

    public Long getDomainClassInterfaceId() {
        return domainClassInterfaceId;
    }

    public void setDomainClassInterfaceId(Long domainClassInterfaceId) {
        this.domainClassInterfaceId = domainClassInterfaceId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtenInterfaceCode() {
        return extenInterfaceCode;
    }

    public void setExtenInterfaceCode(String extenInterfaceCode) {
        this.extenInterfaceCode = extenInterfaceCode;
    }

    public String getDefaultImplClass() {
        return defaultImplClass;
    }

    public void setDefaultImplClass(String defaultImplClass) {
        this.defaultImplClass = defaultImplClass;
    }

    public String getDefaultImplMethodName() {
        return defaultImplMethodName;
    }

    public void setDefaultImplMethodName(String defaultImplMethodName) {
        this.defaultImplMethodName = defaultImplMethodName;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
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

    /**
     * Null for an extension loaded any other way. It is also null when the service or that
     * service's interface row is missing, since the query that fills it uses left joins.
     */
    public String getServiceParamNames() {
        return serviceParamNames;
    }

    /**
     * Setting it on a managed entity changes nothing in the database, because the field is
     * transient.
     */
    public void setServiceParamNames(String serviceParamNames) {
        this.serviceParamNames = serviceParamNames;
    }
}
