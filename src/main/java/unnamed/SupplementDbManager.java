/*
 * Declares an empty data-access class that only inherits from BaseDao.
 */
package unnamed;

public class SupplementDbManager extends BaseDao{
}
