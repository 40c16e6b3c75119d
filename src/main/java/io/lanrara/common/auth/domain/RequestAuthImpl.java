/*
 * Persists a notification authentication request as a row of T_REQUEST_AUTH; IdGeneratorListener
 * fills the id from the "RequestAuth" counter.
 */
package io.lanrara.common.auth.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Stored authentication request, referenced by customer logins.
 */
@Entity
@Table(name = "T_REQUEST_AUTH")
@Getter
@Setter
public class RequestAuthImpl implements RequestAuth {

    @Id
    @IdGenerator(value = "RequestAuth", columnName = "REQUEST_AUTH_ID")
    protected Long id;

    @Column(name = "USER_NAME")
    protected String userName;

    /**
     * Encoded links can be long, so the column allows 2000 characters rather than the JPA default
     * of 255.
     */
    @Column(name = "ENCODED_URL", length = 2000)
    protected String encodedUrl;

    @Column(name = "TARGET")
    protected String target;
}
