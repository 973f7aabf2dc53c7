package app.ads2

/** The consent manager as the dependency graph hands it out; [ConsentManager2] is the one built. */
interface ConsentManager3
