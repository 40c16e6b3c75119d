/*
 * Holds a forgot-password token for one customer, linked by numeric id rather than by entity, with
 * its creation time, a used flag and a separate time of use.
 */
package org.dalnovan.profile.core.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Returned after generating a customers forgot password security token
 *
 */
public interface CustomerForgotPasswordSecurityToken extends Serializable {

    String getToken();

    void setToken(String token);

    LocalDateTime getCreateDate();

    void setCreateDate(LocalDateTime createDate);

    LocalDateTime getTokenUsedDate();

    void setTokenUsedDate(LocalDateTime tokenUsedDate);

    Long getCustomerId();

    void setCustomerId(Long customerId);

    boolean isTokenUsedFlag();

    void setTokenUsedFlag(boolean tokenUsedFlag);
}
