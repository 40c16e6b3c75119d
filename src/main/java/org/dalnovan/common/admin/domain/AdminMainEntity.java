package org.dalnovan.common.admin.domain;

/**
 * An entity the admin screens manage on its own, shown under its main entity name.
 */
public interface AdminMainEntity {

    String getMainEntityName();
}
