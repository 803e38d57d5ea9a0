// Stand-in for the WorkManager type a broadcast registrar is handed; the project only stores it.
package core;

public interface RegistrarListener {
}
