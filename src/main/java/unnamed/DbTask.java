package unnamed;

/**
 * State for one database action. Its key is the DbOperation to perform.
 */
public final class DbTask extends ItemState<DbOperation> {
    public DbTask(DbOperation id) {
        super(id);
        Intrinsics.b(id, "id");
    }
}
