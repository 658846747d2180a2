/*
 * Item state keyed by a DbOperation; the constructor rejects a null key.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DbTask extends ItemState<DbOperation> {
    public DbTask(DbOperation id) {
        super(id);
        Intrinsics.checkParameterIsNotNull(id, "id");
    }
}
