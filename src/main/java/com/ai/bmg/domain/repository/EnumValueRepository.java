/*
 * Spring Data repository for enum values: found by code, and all values of one extension removed
 * by its id.
 */
package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.EnumValue;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EnumValueRepository extends JpaRepository<EnumValue, Long> {

    List<EnumValue> findByCode(String code);

    void deleteByExtensionId(Long extensionId);
}
