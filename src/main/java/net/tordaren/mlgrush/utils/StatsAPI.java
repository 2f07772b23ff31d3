/*
 * Reads and writes per-player bed counts in the MLGRush table, keyed by the UUID string, through
 * the shared MySQL.conn. setBeds uses existsPlayer to choose between updating a row and inserting
 * a new one. A new row gets zero for Kills, Deaths and Siege. getRank walks the table sorted by
 * Beds to find a player's 1-based position.
 */
package net.tordaren.mlgrush.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

public class StatsAPI {


    public static void setBeds(UUID uuid, int beds) throws SQLException {
        if(existsPlayer(uuid)){
            // The stored count is replaced, not added to.
            PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE MLGRush SET Beds='"+beds+"' WHERE UUID='"+uuid+"'");
            ps.executeUpdate();
            ps.close();
        }else{
            PreparedStatement ps = MySQL.conn.prepareStatement("INSERT INTO MLGRush(UUID,Kills,Deaths,Beds,Siege) VALUES ('"+ uuid +"','0','0','" + beds + "','0')");
            ps.executeUpdate();
            ps.close();
        }
    }

    public static int getBeds(UUID uuid) throws SQLException {
        int beds = 0;
        PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM MLGRush WHERE UUID='"+uuid+"'");
        ResultSet result = ps.executeQuery();
        while(result.next()) {
            // Reads the fourth column of the SELECT * row; if no row matches, 0 is returned, and
            // if several match, the last one read wins.
            beds = result.getInt(4);
        }
        result.close();
        ps.close();
        return beds;
    }


    public static boolean existsPlayer(UUID uuid) throws SQLException {
        PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM MLGRush WHERE UUID='"+uuid+"'");
        ResultSet result = ps.executeQuery();
        while(result.next()) {
            // Returns true on the first row found, closing the statement before returning.
            if(result != null) {
                result.close();
                ps.close();
                return true;
            }
        }
        result.close();
        ps.close();
        return false;
    }

    public static int getRank(String uuid) {
        int rank = -1;

        try {
            PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM MLGRush ORDER BY Beds DESC");
            ResultSet result = ps.executeQuery();
            while (result.next()) {
                String uuid2 = result.getString("UUID");
                if (uuid2.equalsIgnoreCase(uuid)) {
                    // getRow is the 1-based position in the sorted result; e.g. with beds 9, 7 and
                    // 4, the 7-bed player gets rank 2. The UUID comparison ignores case, and -1
                    // stays when there is no match or the query throws.
                    rank = result.getRow();
                    break;
                }
            }
            result.close();
            ps.close();
            return rank;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rank;
    }
}
