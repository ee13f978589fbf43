/*
 * Implements TokenRepositoryContract over a TokenDataSource and adds no members of its own.
 */
package app.data

import token.TokenDataSource

class TokenRepository(private val tokenDataSource: TokenDataSource) : TokenRepositoryContract
