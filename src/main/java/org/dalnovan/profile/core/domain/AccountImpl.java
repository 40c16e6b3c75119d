/*
 * JPA entity for table T_ACCOUNT. It holds an account's name and account number, with plain
 * accessors for the Account interface.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Account entity.
 */
@Entity
@Table(name = "T_ACCOUNT")
public class AccountImpl implements Account {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "AccountId", columnName = "ACCOUNT_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    /**
     * Stored as text, so any formatting of the number is kept exactly as it was given.
     */
    @Column(name = "ACCOUNT_NUMBER")
    protected String accountNumber;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAccountNumber() {
        return accountNumber;
    }

    @Override
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
