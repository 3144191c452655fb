/*
 * Maps one enumerated value of an Extension as a flat JPA entity, linked to it only by the stored
 * EXTENSION_ID. The repository uses that same link to delete such values one extension or one
 * whole domain at a time.
 */
package com.ai.bmg.domain.model;


import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A value of an enumerated extension point. Maps BMG_ENUM_VALUE.
 */
@Entity
@Table(name = "BMG_ENUM_VALUE")
public class EnumValue {

    /**
     * The database assigns this key on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ENUM_VALUE_ID")
    private Long enumValueId;

    /**
     * deleteEnumValuesByDomainId finds the rows to remove by this column, going through the
     * extensions of the domain's services.
     */
    @Column(name = "EXTENSION_ID")
    private Long extensionId;

    @Column(name = "CODE")
    private String code;

    @Column(name = "NAME")
    private String name;

    /**
     * Kept as a String column, not a boolean.
     */
    @Column(name = "IS_DEFAULT")
    private String isDefault;

    public Long getEnumValueId() {
        return enumValueId;
    }

    public void setEnumValueId(Long enumValueId) {
        this.enumValueId = enumValueId;
    }

    public Long getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(Long extensionId) {
        this.extensionId = extensionId;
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

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
