package app.data

/**
 * What the settings screens hold of the token keeper (TokenRepository); they call nothing on it.
 */
interface TokenRepositoryContract
