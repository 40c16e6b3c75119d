package org.dalnovan.profile.core.domain;

import java.util.Map;

/**
 * Free-form name/value pairs stored with an entity.
 */
public interface AdditionalFields {

    Map<String, String> getAdditionalFields();

    void setAdditionalFields(Map<String, String> additionalFields);
}
