// Stand-in for greenDAO's IdentityScopeType (modified greenDAO, served by no registry): Session
// makes each DAO of a session hand out one object per key.
package de.greenrobot.dao.identityscope;

public enum IdentityScopeType {
    Session
}
