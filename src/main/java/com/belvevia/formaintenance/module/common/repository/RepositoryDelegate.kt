/*
 * A plain subclass of Repository that adds no members.
 */
package com.belvevia.formaintenance.module.common.repository

import com.belvevia.formaintenance.v4.base.repository.Repository

class RepositoryDelegate : Repository()
