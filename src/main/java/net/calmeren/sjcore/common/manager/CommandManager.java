package net.calmeren.sjcore.common.manager;

/**
 * 명령어 등록을 관리하는 인터페이스
 * 
 * 플랫폼별 명령어 클래스가 구현하며, 어떤 플랫폼과 버전을 위한 명령어인지 알려줍니다.
 * 
 */
public interface CommandManager {

    /**
     * 명령어를 등록합니다.
     */
    void register();

    /**
     * 등록한 명령어를 해제합니다.
     */
    void unRegister();

    /**
     * @return 명령어가 동작하는 마인크래프트 플랫폼 (예: fabric)
     */
    String MinecraftPlatform();

    /**
     * @return 명령어가 동작하는 마인크래프트 버전 (예: 1.21.4)
     */
    String MinecraftVersion();
}
